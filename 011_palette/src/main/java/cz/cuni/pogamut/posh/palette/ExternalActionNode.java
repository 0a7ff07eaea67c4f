package cz.cuni.pogamut.posh.palette;

import cz.cuni.amis.pogamut.sposh.elements.TriggeredAction;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;

/**
 * A action that a method of the bot's behaviour class implements.
 */
public class ExternalActionNode extends AbstractNode {

    public ExternalActionNode(TriggeredAction action) {
        super(Children.LEAF);
        setName(action.getActionName());
        setShortDescription("implemented by the behaviour class");
    }
}
