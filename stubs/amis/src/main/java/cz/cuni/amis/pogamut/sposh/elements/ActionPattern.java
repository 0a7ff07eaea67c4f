package cz.cuni.amis.pogamut.sposh.elements;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the sposh plan API: an action pattern, actions done one after another. */
public class ActionPattern extends PoshElement {
    final String name;
    final List<TriggeredAction> triggeredActions = new ArrayList<TriggeredAction>();

    public ActionPattern(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<TriggeredAction> getTriggeredActions() {
        return triggeredActions;
    }

}
