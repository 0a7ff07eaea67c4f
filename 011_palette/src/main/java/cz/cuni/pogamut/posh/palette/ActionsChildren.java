package cz.cuni.pogamut.posh.palette;

import cz.cuni.amis.pogamut.sposh.PoshTreeEvent;
import cz.cuni.amis.pogamut.sposh.elements.ActionPattern;
import cz.cuni.amis.pogamut.sposh.elements.Competence;
import cz.cuni.amis.pogamut.sposh.elements.CompetenceElement;
import cz.cuni.amis.pogamut.sposh.elements.CompetencePriorityElement;
import cz.cuni.amis.pogamut.sposh.elements.DriveCollection;
import cz.cuni.amis.pogamut.sposh.elements.DriveElement;
import cz.cuni.amis.pogamut.sposh.elements.DrivePriorityElement;
import cz.cuni.amis.pogamut.sposh.elements.PoshElement;
import cz.cuni.amis.pogamut.sposh.elements.PoshElementListener;
import cz.cuni.amis.pogamut.sposh.elements.PoshPlan;
import cz.cuni.amis.pogamut.sposh.elements.TriggeredAction;
import cz.cuni.pogamut.posh.palette.external.BehaviourInterfaceBuilder;

import java.beans.PropertyChangeEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.openide.nodes.Children;
import org.openide.util.Lookup;

/**
 * Children which contains all Actions in the plan. Also contains nodes for external actions.
 * 
 */
public class ActionsChildren extends Children.SortedMap<TriggeredAction> implements PoshElementListener {
    /**
     * List of external actions.
     */
    private List<TriggeredAction> externalActions = new ArrayList<TriggeredAction>();
    
    /**
     * List of undefined actions.
     */
    private List<String> undefinedActions = new ArrayList<String>();
    
    /**
     * List of old actions.
     */
    private List<String> oldActions = new ArrayList<String>();
    
    /**
     * Lookup.
     */
    private Lookup lookup;
    
    /**
     * Create new ActionsChildren, create the initial list of undefined actions.
     */
    ActionsChildren(Lookup lookup) {
        // The fixed names seed the list so the first refresh shows every seeded name that the plan
        // does not use as an old-action node.
        this.lookup = lookup;
        undefinedActions.add("commandCivilianStop");
        undefinedActions.add("commandCivilianTurn");
        undefinedActions.add("commandCivilianFollowMe");
        undefinedActions.add("questionCivilianCanSee");
        undefinedActions.add("doNothing");
        undefinedActions.add("faceCivilian");
        undefinedActions.add("followCivilian");
        undefinedActions.add("runToNavPoint");
        undefinedActions.add("runToPlayer");
        undefinedActions.add("setCivilianSpeed");
        undefinedActions.add("setGuideSpeed");
        undefinedActions.add("stopMovement");
        
        
    }

    /**
     * When node changes, posh should be refreshed.
     */
    public void nodeChanged(PoshTreeEvent event, PoshElement child) {
        // Any change rebuilds all children from the root plan, not only the changed element.
        refresh(child.getRootNode());
    }

    /**
     * When property changes, plan should be refreshed.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        refresh(((PoshElement) evt.getSource()).getRootNode());
    }

    /**
     * Refresh the node with list of all Actions from
     * Behaviours tree.
     *
     * @param plan The plan to be refreshed.
     */
    public synchronized void refresh(PoshPlan plan) {
        // This may hold the same action many times, once per place it is used.
        List<TriggeredAction> actions = getAllActions(plan);
        List<String> actionNames = new ArrayList<String>();
        for (TriggeredAction action : actions) {
            String actionName = action.getActionName();
            // Each name is kept once, in first-seen order, and only if plan.isUniqueAPorComp
            // accepts it. Other names get no action node.
            if (!actionNames.contains(actionName) && plan.isUniqueAPorComp(actionName)) {
                actionNames.add(actionName);
            }
        }
        
        //remove all duplicate actions
        removeDuplicateActions(actionNames, externalActions);

        //add undefinedActions to oldactions
        oldActions.addAll(undefinedActions);

        //remove undefinednodes which are in plan
        oldActions.removeAll(actionNames);
        //remove all duplicate actions
        removeDuplicateActions(oldActions, externalActions);


        //sort the remaining actions
        Collections.sort(actionNames);

        //remove previous nodes
        // The map is made on the first put, so a fresh Children has no keys yet.
        for(TriggeredAction ta : (nodes == null ? Collections.<TriggeredAction>emptySet() : nodes.keySet()).toArray(new TriggeredAction[0])){
            // Keys are copied to an array first because remove changes the nodes map. Every node
            // goes, including external ones, which are put back below.
            remove(ta);
        }
        //clear undefined actions
        undefinedActions.clear();
        // undefinedActions now holds this refresh's plan names. On the next refresh, those no
        // longer in the plan move to oldActions. Example: if the plan uses doNothing and jump, 11
        // seeded names become old and undefinedActions is [doNothing, jump]. If the next plan uses
        // only jump, doNothing becomes old too.
        for (String actionName : actionNames) {
            TriggeredAction ta = new TriggeredAction(actionName);
            put(ta, new ActionNode(ta));
            refreshKey(ta);
            undefinedActions.add(actionName);
        }
        //add oldActionNodes
        for (String oldActionName : oldActions) {
            // Old names were already filtered against plan names and external actions, so no old
            // node shares a name with those.
            TriggeredAction oa = new TriggeredAction(oldActionName);
            put(oa, new OldActionNode(oa));
        }
        //add external actions
        for(TriggeredAction ta : externalActions){
            // External actions are re-added on every refresh because all nodes were removed above.
            put(ta,new ExternalActionNode(ta));
        }


        //Important! Do the refresh!
        refresh();
        //start building the behaviour interface
        new Thread(new BehaviourInterfaceBuilder(lookup)).start();
    }

    /**
     * Get complete list of all Actions used in the plan.
     * @return Unsorted list of all Actions.
     */
    private List<TriggeredAction> getAllActions(PoshPlan plan) {
        // Visits action patterns, then competence elements, then drive elements, and keeps
        // duplicates. The plan must have a drive collection.
        List<TriggeredAction> actions = new LinkedList<TriggeredAction>();

        List<ActionPattern> aps = plan.getActionPatterns();
        List<Competence> competences = plan.getCompetences();

        for (ActionPattern ap : aps) {
            for (TriggeredAction action : ap.getTriggeredActions()) {
                actions.add(action);
            }
        }
        for (Competence competence : competences) {
            for (CompetencePriorityElement cpe : competence.getElements()) {
                for (CompetenceElement ce : cpe.getElements()) {
                    actions.add(ce.getAction());
                }
            }
        }
        DriveCollection dc = plan.getDriveCollection();
        for (DrivePriorityElement dpe : dc.getDrives()) {
            for (DriveElement de : dpe.getDriveElements()) {
                actions.add(de.getTriggeredAction());
            }
        }
        return actions;
    }

    /**
     * Get undefined actions, they includes actions in elements in DriveCollection,
     * CompetencePriorityElement and ActionPattern.
     *
     * @return List of undefined actions.
     */
    public synchronized List<String> getUndefinedActions() {
        // This is a read-only view of the live list, so it changes whenever refresh rebuilds the
        // list.
        return Collections.unmodifiableList(undefinedActions);
    }

    /**
     * Update external actions.
     *
     * @param externalMethods External methods which contains the external actions.
     */
    public synchronized void setExternalActions(List<Method> externalMethods) {
        // Previous external nodes are removed before the list is replaced, or they would stay as
        // children. Plan or old nodes with the same names are dropped only at the next
        // refresh(PoshPlan).
        removeActions(externalActions);
        externalActions.clear();
        for (Method m : externalMethods) {
            TriggeredAction ta = new TriggeredAction(m.getName());
            externalActions.add(ta);
            put(ta, new ExternalActionNode(ta));
        }
    }

    /**
     * Removes all actions in list from the tree.
     *
     * @param list List of actions to be removed.
     */
    private void removeActions(List<TriggeredAction> list) {
        for(TriggeredAction action : list) {
            remove(action);
        }
    }
    /**
     * Removes duplicate actions from an collection.
     *
     * @param actionNames Collection of action names for deleting duplicates
     * @param tobeRemoved Collection of duplicate actions. Will be deleted from the Collection actionNames.
     */
    private void removeDuplicateActions(List<String> actionNames, List<TriggeredAction> tobeRemoved){
        // Iterates a copy because matches are removed from actionNames. remove(Object) drops only
        // the first occurrence of a name.
        for(String actionName : actionNames.toArray(new String[0])){
            for(TriggeredAction ta : tobeRemoved){
                if(ta.getActionName().equals(actionName)){
                    actionNames.remove(ta.getActionName());
                }
            }
        }
    }
    /**
     * Removes an old action from list of old actions and from the children.
     * @param oldAction action to be removed.
     */
    void removeOldAction(TriggeredAction oldAction){
        // The name also leaves oldActions, or the next refresh would create the node again.
        oldActions.remove(oldAction.getActionName());
        remove(oldAction);
    }
}
