/*
 * Reports the weight, evaluated once, as the result's strength; the action jumps only when that
 * captured value exceeds 0.5, so a chosen result with weight 0.4 does nothing.
 */
package cz.cuni.ga.behaviours.pogamut.low;

import cz.cuni.ga.behaviours.Action;
import cz.cuni.ga.behaviours.BehFunctionWeighted;
import cz.cuni.ga.behaviours.BehaviourResult;
import cz.cuni.ga.function.Function;

public class Jump extends BehFunctionWeighted {
	
	public Jump() { }
	public Jump(Function<Double> weight) {
		this.weight = weight;
	}
	
	@Override
	public BehaviourResult computeResult() throws Exception {
		final double suit = weight.call();
		return new BehaviourResult(suit, new Action() {
			@Override
			public void run() {
				if (suit > 0.5) {
					getAgent().getBody().jump();
				}
			}
		});
	}

}
