package org.neat4j.neat.data.core;

/** Stand-in for the other neuro-evolution library: the outputs of a net, one after another. */
public interface NetworkOutputSet {
    NetworkOutput nextOutput();
}
