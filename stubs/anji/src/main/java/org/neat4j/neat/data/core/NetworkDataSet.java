package org.neat4j.neat.data.core;

/** Stand-in for the other neuro-evolution library: the patterns a net is trained or tested on. */
public interface NetworkDataSet {
}
