package cz.cuni.ga.behaviours.pogamut.senses.external;

import cz.cuni.ga.FunctionParam;
import cz.cuni.ga.behaviours.AgentFunction;
import cz.cuni.ga.function.Function;
import cz.cuni.pogamut.MessageObjects.Located;
import cz.cuni.pogamut.MessageObjects.Triple;

/**
 * Checks whether Agent steps on specific object or not, i.e. whether distance
 * between object and agent is below specific tresholdDistance value.
 * 
 */
public class StandsOn extends AgentFunction<Double> {

	/** Maximum distance between agent and location on which he stands. */
	public static double TRESHOLD_DISTANCE = 100;

	/**
	 * Creates this bot sense.
	 */
	public StandsOn() {
	}

	public StandsOn(Function<? extends Located> locationFunct) {
		this.locationFunct = locationFunct;
	}

	@FunctionParam(returnType = Located.class)
	Function<? extends Located> locationFunct = null;

	@Override
	public Double call() throws Exception {
		Located loc = locationFunct.call();
		if (loc != null && loc.getLocation() != null) {
			// Only distances strictly below TRESHOLD_DISTANCE (100 by default) count; exactly 100
			// gives 0. The threshold is static, so changing it affects every instance.
			return Triple.distanceInSpace(getAgent().getMemory()
					.getAgentLocation(), loc.getLocation()) < TRESHOLD_DISTANCE ? 1.
					: 0.;
		} else {
			// A missing location counts as not standing on it.
			return 0.;
		}
	}

}
