/*
 * Runs the child behaviour and keeps its action, but replaces its suitability with the value of
 * the weight function.
 */
package cz.cuni.ga.behaviours.arbiters;

import cz.cuni.ga.FunctionParam;
import cz.cuni.ga.behaviours.BehFunction;
import cz.cuni.ga.behaviours.BehFunctionWeighted;
import cz.cuni.ga.behaviours.BehaviourResult;
import cz.cuni.ga.function.Function;

public class ReplaceSuitability  extends  BehFunctionWeighted{

    public ReplaceSuitability() {
    }

      public ReplaceSuitability(BehFunction func, Function<Double> suitability) {
        this.func = func;
        this.weight = suitability;
    }

    @FunctionParam(returnType = BehaviourResult.class)
    BehFunction func = null;

    @Override
    public BehaviourResult computeResult() throws Exception {
        BehaviourResult result = func.call();
        // The child's own result object is changed in place. For example, a child at 0.8 with
        // weight 0.3 yields 0.3. A null weight value throws NullPointerException on unboxing.
        result.setSuitability(weight.call());
        return result;
    }

}
