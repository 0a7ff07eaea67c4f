package cz.cuni.pogamut.posh.palette;

import cz.cuni.amis.pogamut.sposh.elements.TriggeredAction;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;

/**
 * A action that the plan uses and that no Java method implements yet ("undefined").
 */
public class ActionNode extends AbstractNode {

    public ActionNode(TriggeredAction action) {
        super(Children.LEAF);
        setName(action.getActionName());
    }
}
