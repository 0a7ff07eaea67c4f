package cz.cuni.amis.pogamut.sposh.elements;

import cz.cuni.amis.pogamut.sposh.PoshTreeEvent;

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

    public void addTriggeredAction(TriggeredAction action) {
        triggeredActions.add(adopt(action));
        fireNodeChanged(PoshTreeEvent.NEW_CHILD_NODE, action);
    }
}
