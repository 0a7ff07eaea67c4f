/*
 * Builds the palette tree: a root with an "Actions" and a "Senses" node whose children are
 * ActionsChildren and SensesChildren. Both get one lookup joining the caller's lookup with an
 * InstanceContent holding the two children objects, so code given that lookup, such as
 * BehaviourInterfaceBuilder, can reach them. Both are then registered as listeners on the plan and
 * on each element the walk reaches, and only then filled from the plan.
 */
package cz.cuni.pogamut.posh.palette;

import cz.cuni.amis.pogamut.sposh.elements.ActionPattern;
import cz.cuni.amis.pogamut.sposh.elements.Competence;
import cz.cuni.amis.pogamut.sposh.elements.CompetenceElement;
import cz.cuni.amis.pogamut.sposh.elements.CompetencePriorityElement;
import cz.cuni.amis.pogamut.sposh.elements.DriveElement;
import cz.cuni.amis.pogamut.sposh.elements.DrivePriorityElement;
import cz.cuni.amis.pogamut.sposh.elements.PoshElement;
import cz.cuni.amis.pogamut.sposh.elements.PoshElementListener;
import cz.cuni.amis.pogamut.sposh.elements.PoshPlan;
import cz.cuni.amis.pogamut.sposh.elements.Triggers;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.Lookup;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;
import org.openide.util.lookup.ProxyLookup;

/**
 * The palette of a POSH plan: its actions under "Actions" and its senses under "Senses". The
 * lookup holds the plan (and the bot's behaviour class); both children listen to every element of
 * the plan and are in the lookup that they and the behaviour interface builder see.
 */
public class PaletteRootNode extends AbstractNode {

    /**
     * The lookup must hold a PoshPlan; without one, plan is null and listenTo throws
     * NullPointerException at its first call.
     */
    public PaletteRootNode(Lookup lookup) {
        super(new Children.Array());
        setName("Palette");
        InstanceContent content = new InstanceContent();
        // The content is live, so the children, built before anything is added, still find each
        // other once they are added below.
        Lookup palette = new ProxyLookup(lookup, new AbstractLookup(content));
        ActionsChildren actions = new ActionsChildren(palette);
        SensesChildren senses = new SensesChildren(palette);
        content.add(actions);
        content.add(senses);
        AbstractNode actionsNode = new AbstractNode(actions);
        actionsNode.setName("Actions");
        AbstractNode sensesNode = new AbstractNode(senses);
        sensesNode.setName("Senses");
        // Actions comes first and Senses second; PaletteTest reads them by index 0 and 1.
        getChildren().add(new Node[]{actionsNode, sensesNode});

        PoshPlan plan = lookup.lookup(PoshPlan.class);
        for (PoshElementListener listener : new PoshElementListener[]{actions, senses}) {
            listenTo(plan, listener);
        }
        actions.refresh(plan);
        senses.refresh(plan);
    }

    /** Registers the listener on every element of the plan. */
    private static void listenTo(PoshPlan plan, PoshElementListener listener) {
        plan.addElementListener(listener);
        // Walks action patterns with their triggered actions, then competences with goal, priority
        // elements, elements, actions and trigger senses, then the drive collection with its goal,
        // drives, triggered actions and triggers.
        for (ActionPattern ap : plan.getActionPatterns()) {
            listen(ap, listener);
            for (PoshElement action : ap.getTriggeredActions()) listen(action, listener);
        }
        for (Competence c : plan.getCompetences()) {
            listen(c, listener);
            listen(c.getGoal(), listener);
            for (CompetencePriorityElement priority : c.getElements()) {
                listen(priority, listener);
                for (CompetenceElement element : priority.getElements()) {
                    listen(element, listener);
                    listen(element.getAction(), listener);
                    for (PoshElement sense : element.getTriggerSenses()) listen(sense, listener);
                }
            }
        }
        listen(plan.getDriveCollection(), listener);
        listen(plan.getDriveCollection().getGoal(), listener);
        for (DrivePriorityElement priority : plan.getDriveCollection().getDrives()) {
            listen(priority, listener);
            for (DriveElement drive : priority.getDriveElements()) {
                listen(drive, listener);
                listen(drive.getTriggeredAction(), listener);
                listen(drive.getTriggers(), listener);
            }
        }
    }

    private static void listen(PoshElement element, PoshElementListener listener) {
        // A null part is skipped, so an absent goal, action or trigger does not stop the walk.
        if (element == null) return;
        element.addElementListener(listener);
        // A Triggers element, wherever it is reached from, also passes the listener to each of its
        // senses.
        if (element instanceof Triggers) {
            for (PoshElement sense : ((Triggers) element).getSenses()) sense.addElementListener(listener);
        }
    }
}
