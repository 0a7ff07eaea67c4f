/*
 * Gives sin(game time × f), which always lies in [-1, 1] and oscillates over game time at a rate
 * set by f.
 */
package cz.cuni.ga.behaviours.pogamut.senses.internal;

import cz.cuni.ga.FunctionParam;
import cz.cuni.ga.behaviours.AgentFunction;
import cz.cuni.ga.function.Function;

public class Oscilator extends AgentFunction<Double>{

    @FunctionParam(returnType = Double.class)
    Function<Double> f = null;

    @Override
    public Double call() throws Exception {
        return Math.sin(getAgent().getGameTime() * f.call());
    }

}
