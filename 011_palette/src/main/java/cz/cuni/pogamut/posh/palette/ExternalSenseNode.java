package cz.cuni.pogamut.posh.palette;

import cz.cuni.amis.pogamut.sposh.elements.Sense;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;

/**
 * A sense that a method of the bot's behaviour class implements.
 */
public class ExternalSenseNode extends AbstractNode {

    public ExternalSenseNode(Sense sense) {
        super(Children.LEAF);
        setName(sense.getSenseName());
        setShortDescription("implemented by the behaviour class");
    }
}
