/*
 * Node that applies Math.sin, in radians, to its single Double subtree. The subtree is found by
 * reflection through its FunctionParam field and printed as sin(...).
 */
package cz.cuni.ga.function.math;

import cz.cuni.ga.FunctionParam;
import cz.cuni.ga.function.Function;

/**
 * Sinus function
 */
public class Sin extends Function<Double> {

	public Sin() {
	}

	public Sin(Function<Double> arg) {
		this.arg = arg;
	}
	@FunctionParam(returnType = Double.class)
	Function<Double> arg = null;

	public Double call() throws Exception {
		return Math.sin(arg.call());
	}

	@Override
	public String toString() {
		return "sin(" + arg.toString() + ")";
	}
}
