package org.neat4j.neat.ga.core;

import org.neat4j.neat.data.core.NetworkDataSet;
import org.neat4j.neat.nn.core.NeuralNet;

/** Stand-in for the other neuro-evolution library: the fitness of a net's chromosome on a data set. */
public abstract class NeuralFitnessFunction {
    private final NeuralNet net;
    private final NetworkDataSet dataSet;

    public NeuralFitnessFunction(NeuralNet net, NetworkDataSet dataSet) {
        this.net = net;
        this.dataSet = dataSet;
    }

    public NeuralNet net() { return net; }
    public NetworkDataSet evaluationData() { return dataSet; }

    public abstract double evaluate(Chromosome genoType);

    public abstract int requiredChromosomeSize();
}
