/*
 * Shared base for binary Double nodes: it holds both annotated children and prints them infix, so
 * each subclass only supplies call and its operator symbol.
 */
package cz.cuni.ga.function.math;

import cz.cuni.ga.FunctionParam;
import cz.cuni.ga.function.Function;

/**
 * General function for two double argument (plus, times e.t.c.)
 */
public abstract class TwoArgDoubleFunction extends Function<Double> {

	public TwoArgDoubleFunction() {
	}

	public TwoArgDoubleFunction(Function<Double> arg1, Function<Double> arg2) {
		this.arg1 = arg1;
		this.arg2 = arg2;
	}

	/**
	 * The symbol placed between the two operands in toString.
	 */
	public abstract String getOpString();
	@FunctionParam(returnType = Double.class)
	Function<Double> arg1 = null;
	@FunctionParam(returnType = Double.class)
	Function<Double> arg2 = null;

	@Override
	public String toString() {
		return "(" + arg1.toString() + " " + getOpString() + " " + arg2.toString() + ")";
	}
}
