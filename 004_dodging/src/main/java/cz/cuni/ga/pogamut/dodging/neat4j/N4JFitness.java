/*
 * Fitness function for the neat4j genetic algorithm; evaluate gives every chromosome the same
 * score of 0.0.
 */
package cz.cuni.ga.pogamut.dodging.neat4j;

import org.neat4j.neat.ga.core.Chromosome;
import org.neat4j.neat.ga.core.NeuralFitnessFunction;

public class N4JFitness extends NeuralFitnessFunction {

	public N4JFitness() {
		super(null, null);
	}

	@Override
	public double evaluate(Chromosome c) {
		return 0.0;
	}

	@Override
	public int requiredChromosomeSize() {
		throw new UnsupportedOperationException("Not supported yet.");
	}
}
