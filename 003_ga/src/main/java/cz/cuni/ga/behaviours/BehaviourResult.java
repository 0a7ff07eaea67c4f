/*
 * Pairs a suitability score with the Action to run. Arbiters compare, scale or overwrite the
 * score, and BehFunction.call appends to the action's function chain.
 */
package cz.cuni.ga.behaviours;

import java.util.Comparator;

public class BehaviourResult {

    /**
     * Orders results by ascending suitability, so Collections.max picks the highest. For example,
     * 0.3 against 0.7 gives -1.
     */
    public static class SuitComparator implements Comparator<BehaviourResult>{

        @Override
        public int compare(BehaviourResult o1, BehaviourResult o2) {
            if (o1.getSuitability() > o2.getSuitability()) {
                return 1;
            } else if (o1.getSuitability() == o2.getSuitability()) {
                return 0;
            } else {
                return -1;
            }
        }

    }

    /**
     * Stays 0 when the result is built from an action alone.
     */
    protected double suitability = 0;
    /**
     * Stays null with the suitability-only and no-argument constructors. Such a result fails in
     * BehFunction.call, which dereferences the action.
     */
    protected Action action = null;

    public BehaviourResult(double suitability) {
        this.suitability = suitability;
    }

    public BehaviourResult(Action action) {
        this.action = action;
    }
    public BehaviourResult(double suitability, Action action) {
        this.action = action;
        this.suitability = suitability;
    }
    public BehaviourResult() {
    }
    public double getSuitability() {
        return suitability;
    }

    protected void setAction(Action action) {
        this.action = action;
    }

    public Action getAction() {
        return action;
    }

    public void setSuitability(double suitability) {
        this.suitability = suitability;
    }

}
