/*
 * Always reports a fixed weight of 1.0, and each call to getAction returns a new action that moves
 * the body one inch and then turns it horizontally by 10.
 */
package cz.cuni.ga.behaviours.examples;

import cz.cuni.ga.behaviours.Action;
import cz.cuni.ga.behaviours.BehFunction;
import cz.cuni.ga.behaviours.BehaviourResult;

public class GoForward extends BehFunction {

	@Override
	public BehaviourResult computeResult() throws Exception {
		return new BehaviourResult(1.0) {
			@Override
			public Action getAction() {
				return new Action() {
					@Override
					public void run() {
						getAgent().getBody().moveInch();
						getAgent().getBody().turnHorizontal(10);
					}
				};
			}
		};
	}

}
