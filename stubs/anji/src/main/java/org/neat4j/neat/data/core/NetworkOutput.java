package org.neat4j.neat.data.core;

/** Stand-in for the other neuro-evolution library: one output of a net. */
public interface NetworkOutput {
    double[] values();
}
