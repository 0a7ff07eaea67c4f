/*
 * A Runnable step chosen by a behaviour tree, which keeps the chain of behaviour functions that
 * returned it.
 */
package cz.cuni.ga.behaviours;

import cz.cuni.ga.function.Function;

import java.util.ArrayList;
import java.util.List;

public abstract class Action  implements Runnable {
    List<Function> functions = new ArrayList();

    @Override
    public String toString() {
        String str = "";
        // BehFunction.call appends each function as the result returns upward, so index 0 is the
        // innermost function and the last one is the root.
        for (int i = functions.size()-1; i >= 0; i--) {
            // For example, a list of [Leaf, HighestActivation] gives
            // "HighestActivation->Leaf->(...)". The last part is Leaf's own parameter summary.
            Function f = functions.get(i);
            str += f.getClass().getSimpleName() + "->";
        }
        if (!functions.isEmpty()) {
            str += functions.get(0).toString();
        }
        return str;
    }

}
