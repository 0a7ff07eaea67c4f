package cz.cuni.ga.behaviours.pogamut.common;

import cz.cuni.ga.FunctionParam;
import cz.cuni.ga.behaviours.AgentFunction;
import cz.cuni.ga.function.Function;

public class Spike extends AgentFunction<Double> {
	protected static final double PEEK_ACTIVATION = 1.0;
	protected static final double DECAY_SECONDS = 5.0;
	
	protected double threshold = 0.5; //value threshold which will trigger Spike to 1.0
	
	double lastActivation = 0.0;
	
	@FunctionParam(returnType=Double.class)
	Function<Double> stimulFunc = null;
	
	@Override
	public Double call() throws Exception {
		// Only a stimulus strictly above threshold resets activation to 1.0. Otherwise it falls
		// 0.2 per game second and reaches zero after 5 seconds without a stimulus.
		if (stimulFunc.call() > threshold) {
			lastActivation = PEEK_ACTIVATION;
		} else { //spike not activated now
			//decay with amount given by params
			if (lastActivation > 0.0)
				lastActivation = Math.max(0.0, lastActivation - (PEEK_ACTIVATION/DECAY_SECONDS) * getAgent().getGameTimeDelta());
		}
		
		return lastActivation;
	}

}
