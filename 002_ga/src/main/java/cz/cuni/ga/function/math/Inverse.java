/*
 * Negates the value of its single Double subtree. The field is marked FunctionParam so reflective
 * tree code can find and replace it.
 */
package cz.cuni.ga.function.math;

import cz.cuni.ga.FunctionParam;
import cz.cuni.ga.function.Function;

public class Inverse extends Function<Double> {

	public Inverse() {
	}

	public Inverse(Function<Double> toBeInverted) {
		this.toBeInverted = toBeInverted;
	}
	@FunctionParam(returnType = Double.class)
	Function<Double> toBeInverted = null;

	public Double call() throws Exception {
		return -1.0 * toBeInverted.call();
	}

	@Override
	public String toString() {
		return "-" + toBeInverted.toString();
	}
}
