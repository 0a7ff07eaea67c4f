package cz.cuni.amis.pogamut.sposh.elements;

/**
 * Stand-in for the sposh plan API: the name of what an element fires, an action, an action pattern
 * or a competence.
 */
public class TriggeredAction extends PoshElement implements Comparable<TriggeredAction> {
    String actionName;

    public TriggeredAction(String actionName) {
        this.actionName = actionName;
    }

    public String getActionName() {
        return actionName;
    }

    public int compareTo(TriggeredAction o) {
        return actionName.compareTo(o.actionName);
    }

    @Override
    public String toString() {
        return actionName;
    }
}
