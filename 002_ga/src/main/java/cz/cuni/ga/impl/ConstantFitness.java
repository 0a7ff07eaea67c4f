/*
 * Test fitness that ignores the functions and scores them 0, 1, 2, ... by list position. The
 * reported best is the first function of the last call, paired with 1.0.
 */
package cz.cuni.ga.impl;

import cz.cuni.ga.Fitness;
import cz.cuni.ga.function.Function;

import java.util.List;

/**
 * Test class for GA
 *
 */
public class ConstantFitness extends Fitness {

	Fitness.Pair best = new Pair(null, 1.0);

	@Override
	public double[] computeFitnesses(List<Function> functionsToTest) {
		double f = 0;
		best.function = functionsToTest.get(0);
		double[] fitnesses = new double[functionsToTest.size()];
		for (int i = 0; i < functionsToTest.size(); i++) {
			fitnesses[i] = f++;
		}
		return fitnesses;
	}

	@Override
	public Pair getBest() {
		return best;
	}
}
