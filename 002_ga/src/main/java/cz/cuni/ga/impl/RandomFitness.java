/*
 * Test fitness that gives each function a pseudo-random score in [0, 1). The fixed seed 1 repeats
 * the same sequence on each run, and best is just the first function tested.
 */
package cz.cuni.ga.impl;

import cz.cuni.ga.Fitness;
import cz.cuni.ga.function.Function;

import java.util.List;
import java.util.Random;

/**
 * Test class for GA
 *
 */
public class RandomFitness extends Fitness {

	Random r = new Random(1);
	Fitness.Pair best = new Pair(null, 1.0);

	@Override
	public double[] computeFitnesses(List<Function> functionsToTest) {
		best.function = functionsToTest.get(0);
		double[] fitnesses = new double[functionsToTest.size()];
		for (int i = 0; i < functionsToTest.size(); i++) {
			fitnesses[i] = r.nextDouble();
		}
		return fitnesses;
	}

	@Override
	public Pair getBest() {
		return best;
	}
}
