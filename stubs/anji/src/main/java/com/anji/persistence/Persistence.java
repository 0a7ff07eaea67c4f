package com.anji.persistence;

import org.jgap.Chromosome;
import org.jgap.Configuration;

/** Stand-in for the neuro-evolution library: where chromosomes are stored. */
public interface Persistence {
    void store(Chromosome chromosome) throws Exception;

    /** The chromosome with this id, or null when there is none. */
    Chromosome loadChromosome(String id, Configuration config);
}
