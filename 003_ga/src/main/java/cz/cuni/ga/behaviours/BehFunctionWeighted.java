/*
 * Gives behaviour functions a Double weight function parameter that introspection can find through
 * FunctionParam.
 */
package cz.cuni.ga.behaviours;

import cz.cuni.ga.FunctionParam;
import cz.cuni.ga.function.Function;

public abstract class BehFunctionWeighted extends BehFunction {

    @FunctionParam(returnType = Double.class)
    protected Function<Double> weight = null;

}
