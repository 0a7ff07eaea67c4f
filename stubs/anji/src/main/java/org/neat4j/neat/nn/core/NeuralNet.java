package org.neat4j.neat.nn.core;

import org.neat4j.neat.data.core.NetworkInput;
import org.neat4j.neat.data.core.NetworkOutputSet;

/** Stand-in for the other neuro-evolution library: a neural net that answers an input with outputs. */
public interface NeuralNet {
    NetworkOutputSet execute(NetworkInput input);
}
