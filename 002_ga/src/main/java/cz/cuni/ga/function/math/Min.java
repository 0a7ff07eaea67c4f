/*
 * Node that returns the smaller of its two subtree values, printed as (a min b).
 */
package cz.cuni.ga.function.math;

import cz.cuni.ga.function.Function;

public class Min extends TwoArgDoubleFunction {

	public Min() {
	}

	public Min(Function<Double> a, Function<Double> b) {
		arg1 = a;
		arg2 = b;
	}

	@Override
	public String getOpString() {
		return "min";
	}

	public Double call() throws Exception {
		return Math.min(arg1.call(), arg2.call());
	}
}
