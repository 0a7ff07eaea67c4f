package cz.cuni.ga.pogamut.dodging;

import cz.cuni.pogamut.MessageObjects.AutoTraceRay;
import cz.cuni.pogamut.MessageObjects.Triple;

import java.util.Collection;

/**
 * Pattern creation strategy that uses the projectile's velocity to compute
 * the agent's distance from the projectile's path.
 */
public class SecondPatternCreator implements PatternCreator {

	@Override
	public void computePattern(Collection<AutoTraceRay> allTraces, MovementManager.ProjectileMemoryItem proj, Triple agentLoc, Triple direction, Triple destination, double[] pattern, AutoTraceRay[] tempArr) {
		//Copy AutoTraceRays for easy access
		for (AutoTraceRay ray : allTraces) {
			try {
				// Rays are registered with IDs TRACE_ID_BASE + index; non-numeric IDs are skipped
				// by the catch.
				int traceId = Integer.parseInt(ray.getUnrealID()) - MovementManager.TRACE_ID_BASE;
				tempArr[traceId] = ray;
			}
			catch (NumberFormatException nfe) {
			}
		}
		//projectile time and distance from its path
		if (proj != null) {
			// Remaining seconds mapped into (0, 1); e.g. 1 s left gives 0.5.
			pattern[0] = Math.atan(proj.proj.time - proj.timeElapsed) / (Math.PI / 2);
			Triple vel = proj.proj.velocity;
			Triple orig = proj.proj.origin;
			// Line through the projectile's origin along its velocity; signed distance from it,
			// with 200 units giving 0.5.
			double c = -(vel.y * orig.x - vel.x * orig.y);
			pattern[1] = Math.atan(MovementManager.linePointDistance(vel.y, -vel.x, c, agentLoc.x, agentLoc.y) / 200) / (Math.PI / 2);
		}
		else {
			// -1 marks "no projectile".
			pattern[0] = -1;
			pattern[1] = -1;
		}
		//Distance from path
		double c = -(direction.y * destination.x - direction.x * destination.y);
		// Signed distance from the line through destination along direction, in (-1, 1).
		pattern[2] = Math.atan(MovementManager.linePointDistance(direction.y, -direction.x, c, agentLoc.x, agentLoc.y) / 200) / (Math.PI / 2);
		//Copy wall lengths
		for (int i = 0; i < tempArr.length; i++) {
			pattern[3 + i] = MovementManager.normalizedHit(tempArr[i], agentLoc);
		}
	}
}
