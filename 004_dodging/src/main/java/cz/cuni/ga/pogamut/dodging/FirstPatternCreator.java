/*
 * Fills the movement input vector from sensor data. Slot 0 holds the projectile's remaining time
 * and slot 1 its direction's y component, and both are -1 when there is no projectile. Slot 2
 * holds the agent's distance from the planned path. Each later slot holds one normalized wall hit
 * per trace ray, placed by ray ID minus the base.
 */
package cz.cuni.ga.pogamut.dodging;

import cz.cuni.pogamut.MessageObjects.AutoTraceRay;
import cz.cuni.pogamut.MessageObjects.Triple;

import java.util.Collection;

public class FirstPatternCreator implements PatternCreator {

	@Override
	public void computePattern(Collection<AutoTraceRay> allTraces, MovementManager.ProjectileMemoryItem proj, Triple agentLoc, Triple direction, Triple destination, double[] pattern, AutoTraceRay[] tempArr) {
		//Copy AutoTraceRays for easy access
		for (AutoTraceRay ray : allTraces) {
			try {
				int traceId = Integer.parseInt(ray.getUnrealID()) - MovementManager.TRACE_ID_BASE;
				tempArr[traceId] = ray;
			}
			catch (NumberFormatException nfe) {
			}
		}
		//projectile time and direction
		if (proj != null) {
			// Atan squashes the remaining seconds into (-1, 1), so 1 s left gives atan(1)/(π/2) =
			// 0.5.
			pattern[0] = Math.atan(proj.proj.time - proj.timeElapsed) / (Math.PI / 2);
			Triple dir = proj.proj.direction;
			// A y of -1 maps to 0 and a y of 1 maps to 1.
			pattern[1] = (dir.y + 1) / 2;
		}
		else {
			pattern[0] = -1;
			pattern[1] = -1;
		}
		//Distance from path
		double c = -(direction.y * destination.x - direction.x * destination.y);
		// The line passes through the destination with normal (dy, -dx), and the distance is
		// divided by 200 before squashing, so 200 units off the path gives 0.5.
		pattern[2] = Math.atan(MovementManager.linePointDistance(direction.y, -direction.x, c, agentLoc.x, agentLoc.y) / 200) / (Math.PI / 2);
		//Copy wall lengths
		for (int i = 0; i < tempArr.length; i++) {
			// The array is never cleared, so a ray missing from this update keeps its earlier
			// value.
			pattern[3 + i] = MovementManager.normalizedHit(tempArr[i], agentLoc);
		}
	}
}
