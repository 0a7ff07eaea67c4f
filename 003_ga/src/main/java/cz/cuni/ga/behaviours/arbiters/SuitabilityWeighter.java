/*
 * Runs the child behaviour and multiplies its suitability by the weight function's value, keeping
 * the child's action.
 */
package cz.cuni.ga.behaviours.arbiters;

import cz.cuni.ga.FunctionParam;
import cz.cuni.ga.behaviours.BehFunction;
import cz.cuni.ga.behaviours.BehFunctionWeighted;
import cz.cuni.ga.behaviours.BehaviourResult;
import cz.cuni.ga.function.Function;

public class SuitabilityWeighter extends BehFunctionWeighted {

    public SuitabilityWeighter() {

    }

    public SuitabilityWeighter(BehFunction func, Function<Double> weight) {
        this.func = func;
        this.weight = weight;
    }

    @FunctionParam(returnType = BehaviourResult.class)
    BehFunction func = null;

    @Override
    public BehaviourResult computeResult() throws Exception {
        BehaviourResult result = func.call();
        // For example, 0.5 times a weight of 2.0 gives 1.0. The product is not clamped, so it can
        // exceed 1 or go negative, which changes comparisons in other arbiters.
        result.setSuitability(weight.call() * result.getSuitability());
        return result;
    }

}
