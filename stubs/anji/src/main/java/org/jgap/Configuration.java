package org.jgap;

/** Stand-in for the genetic-algorithm library as the neuro-evolution library uses it: the setup that chromosomes belong to. */
public class Configuration implements java.io.Serializable {
}
