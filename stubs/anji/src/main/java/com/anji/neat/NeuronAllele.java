package com.anji.neat;

import org.jgap.Allele;

/** Stand-in for the neuro-evolution library: a neuron gene (input, hidden or output). */
public class NeuronAllele extends Allele {
    public enum Type { INPUT, HIDDEN, OUTPUT }

    private final Type type;

    public NeuronAllele(long innovationId, Type type) {
        super(innovationId);
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
