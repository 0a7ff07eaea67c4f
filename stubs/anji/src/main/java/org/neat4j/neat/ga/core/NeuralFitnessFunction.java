package org.neat4j.neat.ga.core;

import org.neat4j.neat.data.core.NetworkDataSet;
import org.neat4j.neat.nn.core.NeuralNet;

/** Stand-in for the other neuro-evolution library: the fitness of a net's chromosome on a data set. */
public abstract class NeuralFitnessFunction {
    /** The net and the data set that the library evaluates on (its evolver is not here). */
    public NeuralFitnessFunction(NeuralNet net, NetworkDataSet dataSet) {
    }

    public abstract double evaluate(Chromosome genoType);

    public abstract int requiredChromosomeSize();
}
