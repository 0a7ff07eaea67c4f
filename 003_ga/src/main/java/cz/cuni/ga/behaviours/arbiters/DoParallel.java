/*
 * Evaluates both child behaviours on every call and merges them. The suitability is the larger of
 * the two, and the combined action runs both child actions.
 */
package cz.cuni.ga.behaviours.arbiters;

import cz.cuni.ga.FunctionParam;
import cz.cuni.ga.behaviours.Action;
import cz.cuni.ga.behaviours.BehFunction;
import cz.cuni.ga.behaviours.BehaviourResult;

public class DoParallel extends BehFunction {

    /**
     * run executes the first action and then the second, in order on the calling thread.
     */
    public static class ParallelAction extends Action {
        Action first = null;
        Action second = null;

        public ParallelAction(Action first, Action second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public void run() {
            first.run();
            second.run();
        }
        @Override
        public String toString() {
            // Prints this action's own function chain first, then each child action's chain.
            return super.toString() + " 1. "+first.toString() + " 2. "+second.toString();
        }
    }

    public DoParallel(){
    }

    public DoParallel(BehFunction a, BehFunction b) {
        this.a = a;
        this.b = b;
    }

    @FunctionParam(returnType = BehaviourResult.class)
    BehFunction a = null;
    @FunctionParam(returnType = BehaviourResult.class)
    BehFunction b = null;

    @Override
    protected BehaviourResult computeResult() throws Exception {
        // Both children are evaluated every time. For example, suitabilities of 0.2 and 0.6 give
        // 0.6.
        BehaviourResult ba = a.call();
        BehaviourResult bb = b.call();
        // Because this is a new action, BehFunction.call records DoParallel on the ParallelAction.
        // The child actions keep only their own chains.
        return new BehaviourResult(Math.max(ba.getSuitability(), bb.getSuitability()), new ParallelAction(ba.getAction(), bb.getAction()));
    }

}
