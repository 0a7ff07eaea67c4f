package cz.cuni.pogamut.posh.palette;

import cz.cuni.amis.pogamut.sposh.elements.Sense;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;

/**
 * A sense that the plan uses and that no Java method implements yet ("undefined").
 */
public class SenseNode extends AbstractNode {

    public SenseNode(Sense sense) {
        super(Children.LEAF);
        setName(sense.getSenseName());
    }
}
