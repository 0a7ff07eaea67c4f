package cz.cuni.pogamut.posh.palette;

import cz.cuni.amis.pogamut.sposh.elements.Sense;

import java.io.IOException;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;

/**
 * A sense that the plan no longer uses (or a seeded name it never used); deleting the node
 * forgets the name for good.
 */
public class OldSenseNode extends AbstractNode {

    protected final Sense sense;

    public OldSenseNode(Sense sense) {
        super(Children.LEAF);
        this.sense = sense;
        setName(sense.getSenseName());
        setShortDescription("no longer in the plan");
    }

    @Override
    public boolean canDestroy() {
        return true;
    }

    @Override
    public void destroy() throws IOException {
        ((SensesChildren) getParentNode().getChildren()).removeOldSense(sense);
        super.destroy();
    }
}
