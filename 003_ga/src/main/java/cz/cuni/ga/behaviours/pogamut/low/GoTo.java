/*
 * Builds a movement result toward the Located object that locationFunc returns when the result is
 * computed. The weight is evaluated only when that object exists, otherwise the result weighs 0.0,
 * and the action runs the map's safe path to the object's location.
 */
package cz.cuni.ga.behaviours.pogamut.low;

import cz.cuni.ga.FunctionParam;
import cz.cuni.ga.behaviours.Action;
import cz.cuni.ga.behaviours.BehFunctionWeighted;
import cz.cuni.ga.behaviours.BehaviourResult;
import cz.cuni.ga.function.Function;
import cz.cuni.pogamut.MessageObjects.Located;

public class GoTo extends BehFunctionWeighted {
	
	public GoTo() { }
	public GoTo(Function<? extends Located> locationFunc, Function<Double> weight) {
		this.locationFunc = locationFunc;
		this.weight = weight;
	}
	
	@FunctionParam(returnType=Located.class)
	public Function<? extends Located> locationFunc = null;
	
	@Override
	public BehaviourResult computeResult() throws Exception {
		final Located located = locationFunc.call();
		return new BehaviourResult(located != null ? weight.call() : 0.0, new Action() {
			@Override
			public void run() {
				// Covers the null case that already gave a 0.0 weight, plus an object whose
				// getLocation is null, by logging instead of moving.
				if (located == null || located.getLocation() == null) {
					getAgent().getLogger().severe("GoTo called on null location.");
					return;
				}

				getAgent().getMap().safeRunToLocation(located.getLocation());
			}
		});
	}

}
