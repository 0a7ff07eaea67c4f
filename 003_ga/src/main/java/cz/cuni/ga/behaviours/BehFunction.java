/*
 * A behaviour function that yields a BehaviourResult. Subclasses implement computeResult. The
 * final call() wraps it and records this function in the result's action, so the action's chain
 * lists every BehFunction on the return path.
 */
package cz.cuni.ga.behaviours;

import cz.cuni.ga.FunctionIntrospector;
import cz.cuni.ga.function.InstantiatedParameter;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class BehFunction extends AgentFunction<BehaviourResult>{
    private BehaviourResult result = null;

    protected abstract BehaviourResult computeResult() throws Exception;

    @Override
    public final BehaviourResult call() throws Exception {
        // computeResult must return a result with a non-null action. Otherwise the next line
        // throws NullPointerException.
        BehaviourResult result = computeResult();
        result.getAction().functions.add(this);
        return result;
    }

    @Override
    public String toString() {
        String str = "";
        // The parameter values come from FunctionIntrospector.computeInstParams, and each is
        // printed by its simple class name, giving something like "(Foo Bar )". If reading a
        // parameter fails, for example on a null value, the error is logged and ERROR is written
        // in its place.
        for (InstantiatedParameter p : FunctionIntrospector.computeInstParams(this)) {
            try {
                str += p.getParam().getClass().getSimpleName() + " ";
            } catch (Exception ex) {
                Logger.getLogger(BehFunction.class.getName()).log(Level.SEVERE, null, ex);
                str += "ERROR";
            }
        }
        return "("+str+")";
    }

}
