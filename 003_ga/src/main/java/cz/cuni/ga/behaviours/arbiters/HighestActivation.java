/*
 * Evaluates both child behaviours and returns the result with the higher suitability unchanged.
 * BehFunction.call then appends this function to the winning action.
 */
package cz.cuni.ga.behaviours.arbiters;

import cz.cuni.ga.FunctionParam;
import cz.cuni.ga.behaviours.BehFunction;
import cz.cuni.ga.behaviours.BehaviourResult;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class HighestActivation extends BehFunction {

    public HighestActivation() {

    }

    public HighestActivation(BehFunction a, BehFunction b) {
        this.a = a;
        this.b = b;
    }

    /**
     * Shared by every instance. The comparator keeps no state.
     */
    protected static Comparator<BehaviourResult> comparator = new BehaviourResult.SuitComparator();

    @FunctionParam(returnType = BehaviourResult.class)
    BehFunction a = null;
    @FunctionParam(returnType = BehaviourResult.class)
    BehFunction b = null;

    @Override
    public BehaviourResult computeResult() throws Exception  {
        BehaviourResult res[] = new BehaviourResult[2];
        res[0] = a.call();
        res[1] = b.call();
        // For example, a at 0.4 and b at 0.9 returns b's result. The losing result is discarded.
        return Collections.max(Arrays.asList(res), comparator);
    }

}
