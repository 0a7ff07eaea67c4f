/*
 * Reports the given weight with an action that turns the body horizontally by -15 each time it
 * runs; the weight is evaluated when the result is built, not when it runs.
 */
package cz.cuni.ga.behaviours.pogamut.low;

import cz.cuni.ga.behaviours.Action;
import cz.cuni.ga.behaviours.BehFunctionWeighted;
import cz.cuni.ga.behaviours.BehaviourResult;
import cz.cuni.ga.function.Function;

public class TurnLeft extends BehFunctionWeighted {
	
	public TurnLeft() { }
	public TurnLeft(Function<Double> weight) {
		this.weight = weight;
	}
	
	@Override
	public BehaviourResult computeResult() throws Exception {
		
		return new BehaviourResult(weight.call(),  new Action() {
			@Override
			public void run() {
				getAgent().getBody().turnHorizontal(-15);
			}
		});
	}

}
