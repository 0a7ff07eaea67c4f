/*
 * Terminal node that returns a fixed double. randomize replaces it with a draw in [0, 1), so
 * randomized constants are never negative.
 */
package cz.cuni.ga.function.math;

import cz.cuni.ga.function.Function;
import cz.cuni.ga.function.Randomizable;

import java.util.Random;

/**
 * Function implementation for double constants
 */
public class DoubleConst extends Function<Double> implements Randomizable {

	public DoubleConst() {
	}

	public DoubleConst(double c) {
		this.c = c;
	}
	/**
	 * Stays 0.0 when the no-argument constructor is used.
	 */
	protected double c = 0.0;

	public void randomize(Random rnd) {
		c = rnd.nextDouble();
	}

	public Double call() throws Exception {
		return c;
	}
	@Override
	public String toString() {
		return Double.toString(c);
	}
}
