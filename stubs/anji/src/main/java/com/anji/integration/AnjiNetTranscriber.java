package com.anji.integration;

import com.anji.nn.AnjiNet;
import org.jgap.Chromosome;

/** Stand-in for the neuro-evolution library: makes the net that a chromosome describes. */
public class AnjiNetTranscriber {
    public AnjiNet newAnjiNet(Chromosome chromosome) throws TranscriberException {
        return new AnjiNet(chromosome);
    }
}
