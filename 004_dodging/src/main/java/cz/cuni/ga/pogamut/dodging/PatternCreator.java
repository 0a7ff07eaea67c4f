package cz.cuni.ga.pogamut.dodging;

import cz.cuni.pogamut.MessageObjects.AutoTraceRay;
import cz.cuni.pogamut.MessageObjects.Triple;

import java.io.Serializable;
import java.util.Collection;

/**
 * Implementations fill pattern with 3 + tempArr.length values: projectile features, distance from
 * path, then one wall value per ray.
 */
public interface PatternCreator extends Serializable{

	/**
	 * Computes input pattern from the agent's sensory data.
	 * @param allTraces 
	 * @param proj
	 * @param agentLoc
	 * @param direction
	 * @param destination
	 * @param pattern
	 * @param tempArr
	 */
	public void computePattern(Collection<AutoTraceRay> allTraces, MovementManager.ProjectileMemoryItem proj, Triple agentLoc, Triple direction, Triple destination, double[] pattern, AutoTraceRay[] tempArr);
}
