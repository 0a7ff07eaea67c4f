package cz.cuni.pogamut.posh.palette;

import cz.cuni.amis.pogamut.sposh.elements.TriggeredAction;

import java.io.IOException;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;

/**
 * A action that the plan no longer uses (or a seeded name it never used); deleting the node
 * forgets the name for good.
 */
public class OldActionNode extends AbstractNode {

    protected final TriggeredAction action;

    public OldActionNode(TriggeredAction action) {
        super(Children.LEAF);
        this.action = action;
        setName(action.getActionName());
        setShortDescription("no longer in the plan");
    }

    @Override
    public boolean canDestroy() {
        return true;
    }

    @Override
    public void destroy() throws IOException {
        ((ActionsChildren) getParentNode().getChildren()).removeOldAction(action);
        super.destroy();
    }
}
