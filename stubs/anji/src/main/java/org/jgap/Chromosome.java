package org.jgap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for the genetic-algorithm library: an individual, its genes (alleles) and its fitness. */
public class Chromosome implements java.io.Serializable {
    private final Long id;
    private final List<Allele> alleles;
    private int fitness = -1;

    public Chromosome(Long id, List<? extends Allele> alleles) {
        this.id = id;
        this.alleles = Collections.unmodifiableList(new ArrayList<Allele>(alleles));
    }

    public Long getId() {
        return id;
    }

    public List<Allele> getAlleles() {
        return alleles;
    }

    public void setFitnessValue(int fitness) {
        this.fitness = fitness;
    }

    /** -1 until it has been evaluated. */
    public int getFitnessValue() {
        return fitness;
    }
}
