package org.neat4j.neat.ga.core;

/** Stand-in for the other neuro-evolution library: an individual of its evolution. */
public interface Chromosome {
}
