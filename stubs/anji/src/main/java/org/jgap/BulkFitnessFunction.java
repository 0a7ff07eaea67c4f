package org.jgap;

import java.util.List;

/** Stand-in for the genetic-algorithm library as the neuro-evolution library uses it: sets the fitness of a whole list of chromosomes at once. */
public interface BulkFitnessFunction {
    void evaluate(List chromosomes);

    int getMaxFitnessValue();
}
