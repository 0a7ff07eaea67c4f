/*
 * Node that returns the larger of its two subtree values, printed as (a max b) by the parent's
 * toString.
 */
package cz.cuni.ga.function.math;

import cz.cuni.ga.function.Function;

/**
 * Max function for two double values (max(a,b))
 */
public class Max extends TwoArgDoubleFunction {

	@Override
	public String getOpString() {
		return "max";
	}

	public Max() {
	}

	public Max(Function<Double> a, Function<Double> b) {
		arg1 = a;
		arg2 = b;
	}

	public Double call() throws Exception {
		return Math.max(arg1.call(), arg2.call());
	}
}
