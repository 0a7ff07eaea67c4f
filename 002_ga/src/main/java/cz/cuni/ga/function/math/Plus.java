/*
 * Node that sums its two subtree values. The two-argument constructor hands both children to the
 * parent, which prints them as (a + b).
 */
package cz.cuni.ga.function.math;

import cz.cuni.ga.function.Function;

/**
 * Adds two double values (general function for +,-)
 */
public class Plus extends TwoArgDoubleFunction {

	public Plus() {
	}

	public Plus(Function<Double> arg1, Function<Double> arg2) {
		super(arg1, arg2);
	}

	public Double call() throws Exception {
		return arg1.call() + arg2.call();
	}

	@Override
	public String getOpString() {
		return "+";
	}
}
