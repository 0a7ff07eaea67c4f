/*
 * Visits every position of the population and, with probability mutationProb, replaces that
 * individual in place with the result of mutateIndividual, so a subclass may return a new function
 * or the changed original.
 */
package cz.cuni.ga;

import cz.cuni.ga.function.Function;

import java.util.List;

public abstract class Mutation extends GeneticOperator {

	double mutationProb = 0;

	public Mutation(double mutationProb) {
		this.mutationProb = mutationProb;
	}

	@Override
	public void operate(List<Function> functions) {
		for (int i = 0; i < functions.size(); ++i) {
			if (random.nextDouble() < mutationProb) {
				functions.set(i, mutateIndividual(functions.get(i)));
			}
		}
	}

	/**
	 * This is simple mutation of the one cromozome.
	 * @param individual
	 */
	protected abstract Function mutateIndividual(Function individual);
}
