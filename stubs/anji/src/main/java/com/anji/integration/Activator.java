package com.anji.integration;

/** Stand-in for the neuro-evolution library: computes a net's outputs for its inputs. */
public interface Activator {
    double[] next(double[] stimuli);
}
