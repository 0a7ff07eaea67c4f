package com.anji.neat;

import org.jgap.Allele;

/** Stand-in for the neuro-evolution library: a weighted connection gene from one neuron to another. */
public class ConnectionAllele extends Allele {
    private final long srcNeuronId, destNeuronId;
    private final double weight;

    public ConnectionAllele(long innovationId, long srcNeuronId, long destNeuronId, double weight) {
        super(innovationId);
        this.srcNeuronId = srcNeuronId;
        this.destNeuronId = destNeuronId;
        this.weight = weight;
    }

    public long getSrcNeuronId() { return srcNeuronId; }
    public long getDestNeuronId() { return destNeuronId; }
    public double getWeight() { return weight; }
}
