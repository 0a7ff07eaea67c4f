package cz.cuni.amis.pogamut.sposh;

/** Stand-in for the sposh plan API: what happened to the children of a plan element. */
public enum PoshTreeEvent {
}
