/*
 * Declares two named inputs, PROJ_ANGLE and PROJ_DISTANCE, with no behaviour.
 */
package cz.cuni.ga.pogamut.dodging.anji;

public enum Inputs {
    PROJ_ANGLE,
    PROJ_DISTANCE
}
