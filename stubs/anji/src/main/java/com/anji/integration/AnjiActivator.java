package com.anji.integration;

import com.anji.nn.AnjiNet;

/** Stand-in for the neuro-evolution library: activates a net a number of cycles per input. */
public class AnjiActivator implements Activator {
    private final AnjiNet net;
    private final int numCycles;

    public AnjiActivator(AnjiNet net, int numCycles) {
        this.net = net;
        this.numCycles = numCycles;
    }

    public double[] next(double[] stimuli) {
        return net.activate(stimuli, numCycles);
    }
}
