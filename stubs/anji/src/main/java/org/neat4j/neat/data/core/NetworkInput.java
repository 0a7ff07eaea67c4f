package org.neat4j.neat.data.core;

/** Stand-in for the other neuro-evolution library: an input pattern of a net. */
public interface NetworkInput {
    double[] pattern();
}
