/*
 * Turns the memory's hasLoadedWeapon check into 1.0 when true and 0.0 when false.
 */
package cz.cuni.ga.behaviours.pogamut.senses.internal;

import cz.cuni.ga.behaviours.AgentFunction;

public class HasLoadedWeapon extends AgentFunction<Double> {
    @Override
    public Double call() throws Exception {
        return getAgent().getMemory().hasLoadedWeapon() ? 1d:0d;
    }
}
