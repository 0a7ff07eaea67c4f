/*
 * Reports the given weight, evaluated once per computation, with an action whose run does nothing,
 * so choosing it leaves the agent where it is.
 */
package cz.cuni.ga.behaviours.pogamut.low;

import cz.cuni.ga.behaviours.Action;
import cz.cuni.ga.behaviours.BehFunctionWeighted;
import cz.cuni.ga.behaviours.BehaviourResult;
import cz.cuni.ga.function.Function;

public class Stay extends BehFunctionWeighted {
	
	public Stay() { }
	public Stay(Function<Double> weight) {
		this.weight = weight;
	}
	
	@Override
	public BehaviourResult computeResult() throws Exception {
		return new BehaviourResult(weight.call(),  new Action() {
			@Override
			public void run() {
				//do nothing ;)
			}
		});
	}

}
