/*
 * Evaluates both child behaviours and prefers a. The first result with suitability of at least 0.1
 * wins, and a's result is the fallback.
 */
package cz.cuni.ga.behaviours.arbiters;

import cz.cuni.ga.FunctionParam;
import cz.cuni.ga.behaviours.BehFunction;
import cz.cuni.ga.behaviours.BehaviourResult;

public class SequentialArbiter extends BehFunction {

    public SequentialArbiter() {

    }

    public SequentialArbiter(BehFunction a, BehFunction b) {
        this.a = a;
        this.b = b;
    }

    @FunctionParam(returnType = BehaviourResult.class)
    BehFunction a = null;
    @FunctionParam(returnType = BehaviourResult.class)
    BehFunction b = null;

    @Override
    public BehaviourResult computeResult() throws Exception  {
        BehaviourResult res[] = new BehaviourResult[2];
        // For example, a at 0.05 and b at 0.5 returns b. a at 0.2 returns a whatever b is.
        double treshold = 0.1d;
        res[0] = a.call();
        res[1] = b.call();
        for (BehaviourResult result : res) {
            if (result.getSuitability() >= treshold) return result;
        }
        // Reached only when both fall below 0.1, for example 0.05 and 0.02, and then a's result is
        // returned.
        return res[0];
    }

}
