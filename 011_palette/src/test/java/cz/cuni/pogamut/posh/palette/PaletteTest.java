/*
 * Parses a small POSH plan and builds a palette from a lookup holding the plan and the Behaviour
 * class, then checks the leaves under Actions and Senses by exact node class. Names the plan uses
 * must show as ActionNode or SenseNode, and Behaviour's methods must turn up as external nodes.
 * After a refresh with a renamed action, the old name must join the old nodes, and a deleted old
 * node must stay gone across a later refresh.
 */
package cz.cuni.pogamut.posh.palette;

import cz.cuni.amis.pogamut.sposh.elements.PoshParser;
import cz.cuni.amis.pogamut.sposh.elements.PoshPlan;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.openide.nodes.Node;
import org.openide.util.lookup.Lookups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PaletteTest {

    /**
     * Actions used: aim and shoot in the pattern, runToNavPoint in the competence and doNothing in
     * the drives; senses: enemy-dead, see-enemy, health and succeed. The names attack and fight
     * belong to a pattern and a competence, so they are not listed as actions.
     */
    static final String PLAN = "(\n"
            + "  (AP attack (seconds 1.0) (aim shoot))\n"
            + "  (C fight (minutes 10) (goal ((enemy-dead)))\n"
            + "     (elements ((shoot-it (trigger ((see-enemy))) attack)) ((flee (trigger ((health 50 <))) runToNavPoint))))\n"
            + "  (RDC life (drives ((fighting (trigger ((see-enemy))) fight)) ((wander (trigger ((succeed))) doNothing))))\n"
            + ")\n";

    /** The bot's behaviour: one action and one sense of its own. */
    public static class Behaviour {
        /**
         * Returns void, so it counts as an action; isHungry returns a value and counts as a sense.
         */
        public void jump() {
        }

        public boolean isHungry() {
            return false;
        }
    }

    /** The names of the nodes of this class under the palette node, sorted as shown. */
    static List<String> names(Node palette, Class<? extends Node> kind) {
        List<String> names = new ArrayList<String>();
        for (Node n : palette.getChildren().getNodes(true)) {
            // Compares exact classes, so a node of a subclass of kind is not counted.
            if (n.getClass() == kind) names.add(n.getName());
        }
        return names;
    }

    static Node waitForExternal(Node palette, Class<? extends Node> kind) throws InterruptedException {
        // External nodes may arrive after the first listing, so this polls up to 1200 times 50 ms,
        // one minute, and returns the node either way; the caller's assertion then fails if none
        // came.
        for (int i = 0; i < 1200 && names(palette, kind).isEmpty(); i++) Thread.sleep(50);
        return palette;
    }

    @Test
    public void paletteShowsThePlansActionsAndSensesAndFollowsItsChanges() throws Exception {
        PoshPlan plan = PoshParser.parse(PLAN);
        // Behaviour.class is the Class item that BehaviourInterfaceBuilder looks up.
        PaletteRootNode root = new PaletteRootNode(Lookups.fixed(plan, Behaviour.class));
        Node actions = root.getChildren().getNodes(true)[0];
        Node senses = root.getChildren().getNodes(true)[1];

        assertEquals("[aim, doNothing, runToNavPoint, shoot]", names(actions, ActionNode.class).toString());
        assertEquals(10, names(actions, OldActionNode.class).size());
        assertFalse(names(actions, OldActionNode.class).contains("doNothing"));
        assertEquals("[jump]", names(waitForExternal(actions, ExternalActionNode.class), ExternalActionNode.class).toString());
        assertEquals("[enemy-dead, health, see-enemy, succeed]", names(senses, SenseNode.class).toString());
        assertEquals(17, names(senses, OldSenseNode.class).size());
        assertEquals("[isHungry]", names(waitForExternal(senses, ExternalSenseNode.class), ExternalSenseNode.class).toString());

        // the plan as its editor changes it, handed to the palette
        ActionsChildren planActions = (ActionsChildren) actions.getChildren();
        planActions.refresh(PoshParser.parse(PLAN.replace("(aim shoot)", "(aimCarefully shoot)")));
        assertEquals("[aimCarefully, doNothing, runToNavPoint, shoot]", names(actions, ActionNode.class).toString());
        assertTrue("the renamed action is not old", names(actions, OldActionNode.class).contains("aim"));

        for (Node n : actions.getChildren().getNodes(true)) {
            if (n.getName().equals("stopMovement")) n.destroy();
        }
        assertFalse(names(actions, OldActionNode.class).contains("stopMovement"));
        planActions.refresh(PoshParser.parse(PLAN.replace("(aim shoot)", "(aimCarefully shootTwice)")));
        assertFalse("a deleted old action came back", names(actions, OldActionNode.class).contains("stopMovement"));
    }
}
