package cz.cuni.ga.function.math;

/**
 * Multiplication of two double values
 */
public class Mult extends TwoArgDoubleFunction {

	/**
	 * Only the no-argument constructor exists, so arguments come from the parameter slots.
	 */
	public Double call() throws Exception {
		return arg1.call() * arg2.call();
	}

	@Override
	public String getOpString() {
		return "*";
	}
}
