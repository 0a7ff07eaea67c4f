package cz.cuni.ga.pogamut.dodging;

import java.util.Arrays;

public abstract class PatternMovementManager extends MovementManager {

	PatternCreator patternCreator = null;
	double[] pattern = null;
	
	public PatternMovementManager(double alpha, int tracesNum, PatternCreator patternCreator) {
		super(alpha, tracesNum);
		this.patternCreator = patternCreator;
		// Three leading features plus one per trace, matching the creators' layout.
		pattern = new double[3 + tracesNum];
	}

	/**
	 * 
	 * @param input
	 * @return movement response in arguments.
	 */
	protected abstract double[] computeResponse(double[] input);

	/**
	 * Computes the input pattern, obtains the response for it and returns
	 * its first output as the movement angle.
	 */
	@Override
	protected double computeMovementAngle() {
		// traces is filled in place; a ray missing this tick keeps its entry from an earlier call.
		patternCreator.computePattern(this.agent.getMemory().getAutoTraces(), getActualProjectile(), agent.getMemory().getAgentLocation(),direction, destination, pattern, traces);
		double[] output = computeResponse(pattern);
		log.info("IN " + Arrays.toString(pattern));
		log.info("OUT " + Arrays.toString(output));
		// Only the first output is used, so computeResponse must return at least one value.
		return output[0]; //first output
	}
}
