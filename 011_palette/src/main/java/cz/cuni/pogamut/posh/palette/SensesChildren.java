package cz.cuni.pogamut.posh.palette;

import cz.cuni.amis.pogamut.sposh.PoshTreeEvent;
import cz.cuni.amis.pogamut.sposh.elements.Competence;
import cz.cuni.amis.pogamut.sposh.elements.CompetenceElement;
import cz.cuni.amis.pogamut.sposh.elements.CompetencePriorityElement;
import cz.cuni.amis.pogamut.sposh.elements.DriveCollection;
import cz.cuni.amis.pogamut.sposh.elements.DriveElement;
import cz.cuni.amis.pogamut.sposh.elements.DrivePriorityElement;
import cz.cuni.amis.pogamut.sposh.elements.PoshElement;
import cz.cuni.amis.pogamut.sposh.elements.PoshElementListener;
import cz.cuni.amis.pogamut.sposh.elements.PoshPlan;
import cz.cuni.amis.pogamut.sposh.elements.Sense;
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
 * Children which contains all Senses in the plan. Also contains nodes for external senses.
 *
 */
public class SensesChildren extends Children.SortedMap<Sense> implements PoshElementListener {

    /**
     * List of undefined senses.
     */
    private List<String> undefinedSenses = new ArrayList<String>();
    /**
     * List of external senses.
     */
    private List<Sense> externalSenses = new ArrayList<Sense>();
    /**
     * List of old senses. See refreshing process in refresh method.
     */
    private List<String> oldSenses = new ArrayList<String>();
    /**
     * Lookup.
     */
    private Lookup lookup;

    /**
     * Create the SensesChildren, also create list of undefined senses.
     */
    public SensesChildren(Lookup lookup) {
        // The fixed names seed the list so the first refresh shows every seeded name that the plan
        // does not use as an old-sense node.
        this.lookup = lookup;
        undefinedSenses.add("knowNavPointToExplore");
        undefinedSenses.add("knowNearestNavPoint");
        undefinedSenses.add("knowRandomNavPoint");
        undefinedSenses.add("knowNearestVisiblePlayer");
        undefinedSenses.add("getDistanceToNearestVisiblePlayer");
        undefinedSenses.add("canSeeCivilian");
        undefinedSenses.add("canFollowCivilian");
        undefinedSenses.add("isCivilianMoving");
        undefinedSenses.add("isCivilianNear");
        undefinedSenses.add("isCivilianFollowing");
        undefinedSenses.add("isPlayerInTalkingDistance");
        undefinedSenses.add("isMoving");
        undefinedSenses.add("isRunningToPlayer");
        undefinedSenses.add("isRunningToNavPoint");
        undefinedSenses.add("getDistanceToTarget");
        undefinedSenses.add("getDistanceToCivilian");
        undefinedSenses.add("succeed");
        undefinedSenses.add("fail");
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
        refresh(((PoshElement)evt.getSource()).getRootNode());
    }

    /**
     * Refresh the node with list of all senses
     * from Behaviours tree.
     *
     * @param plan The plan to be refreshed.
     */
    public synchronized void refresh(PoshPlan plan) {
        // This may hold the same sense many times, once per goal or trigger that uses it.
        List<Sense> senses = getAllSenses(plan);
        List<String> senseNames = new ArrayList<String>();
        //get unique sense names
        for (Sense sense : senses) {
            String senseName = sense.getSenseName();
            // Every distinct name is kept in first-seen order. Unlike actions, there is no check
            // against other plan names.
            if (!senseNames.contains(senseName)) {
                senseNames.add(senseName);
            }
        }

        //remove all duplicate senses
        removeDuplicateSenses(senseNames, externalSenses);
        // Names shown as plan senses last time become old unless the plan still uses them or an
        // external sense has the same name.
        oldSenses.addAll(undefinedSenses);
        //remove undefined nodes which are in plan
        oldSenses.removeAll(senseNames);
        //remove duplicates
        removeDuplicateSenses(oldSenses, externalSenses);

        //sort the rest
        Collections.sort(senseNames);

        //clear the nodes
        // The map is made on the first put, so a fresh Children has no keys yet.
        for(Sense sense : (nodes == null ? Collections.<Sense>emptySet() : nodes.keySet()).toArray(new Sense[0])){
            // Keys are copied to an array first because remove changes the nodes map. External
            // nodes are removed too and put back below.
            remove(sense);
        }

        //create new sensenodes
        undefinedSenses.clear();
        // undefinedSenses now holds this refresh's plan names. Example: if the plan uses only
        // fail, 17 seeded names become old and undefinedSenses is [fail]. If fail is later dropped
        // from the plan, it becomes old too.
        for (String senseName : senseNames) {
            Sense sense = new Sense(senseName);
            put(sense, new SenseNode(sense));
            undefinedSenses.add(senseName);
        }
        //add oldSenseNodes
        for(String oldSenseName : oldSenses){
            // These names never match a plan sense or an external sense, because both were
            // filtered out above.
            Sense os = new Sense(oldSenseName);
            put(os,new OldSenseNode(os));

        }

        //add external Senses
        for(Sense sense : externalSenses){
            // External senses are re-added on every refresh because all nodes were removed above.
            put(sense,new ExternalSenseNode(sense));
        }

        //important, do the refresh
        refresh();
        
        //start building the behaviour interface
        new Thread(new BehaviourInterfaceBuilder(lookup)).start();
    }

    
    /**
     * Get complete list of all senses used in the plan.
     * There can exist a multiple same senses.
     * @return Unsorted list of all senses.
     */
    private List<Sense> getAllSenses(PoshPlan plan) {
        // The plan must have a drive collection. The drive goal and competence goals may be null
        // and are skipped then.
        List<Sense> senses = new LinkedList<Sense>();
        DriveCollection dc = plan.getDriveCollection();
        if(dc.getGoal()!=null){
            senses.addAll(dc.getGoal().getSenses());
        }
        for (DrivePriorityElement dpe : dc.getDrives()) {
            for (DriveElement de : dpe.getDriveElements()) {
                // Every drive element is expected to have triggers.
                senses.addAll(de.getTriggers().getSenses());
            }
        }
        List<Competence> competences = plan.getCompetences();
        for (Competence competence : competences) {
            if(competence.getGoal()!=null)
                senses.addAll(competence.getGoal().getSenses());
            for (CompetencePriorityElement cpe : competence.getElements()) {
                for (CompetenceElement ce : cpe.getElements()) {
                    senses.addAll(ce.getTriggerSenses());
                }
            }
        }
        return senses;
    }

    /**
     * Update external senses.
     *
     * @param externalMethods External methods which contains the external senses.
     */
    public synchronized void setExternalSenses(List<Method> externalMethods) {
        // Previous external nodes are removed before the list is replaced, or they would stay as
        // children. Plan or old nodes with the same names are dropped only at the next
        // refresh(PoshPlan).
        removeSenses(externalSenses);
        externalSenses.clear();
        for (Method m : externalMethods) {
            Sense sense = new Sense(m.getName());
            externalSenses.add(sense);
            put(sense, new ExternalSenseNode(sense));
        }
    }

    /**
     * Removes all senses in list from the tree.
     *
     * @param list List of senses to be removed.
     */
    private void removeSenses(List<Sense> list) {
        for (Sense sense : list) {
            remove(sense);
        }
    }

    /**
     * Removes duplicate senses from an collection.
     *
     * @param senseNames Collection of sense names for deleting duplicates
     * @param tobeRemoved Collection of duplicate senses. Will be deleted from the Collection senseNames.
     */
    private void removeDuplicateSenses(List<String> senseNames, List<Sense> tobeRemoved) {
        // Iterates a copy because matches are removed from senseNames. remove(Object) drops only
        // the first occurrence of a name.
        for (String senseName : senseNames.toArray(new String[0])) {
            for (Sense sense : tobeRemoved) {
                if (sense.getSenseName().equals(senseName)) {
                    senseNames.remove(sense.getSenseName());
                }
            }
        }
    }

    /**
     * Get undefined senses, they includes senses in elements in DriveCollection,
     * DriveElement, Competence and CompetenceElement.
     *
     * @return List of undefined senses.
     */
    public synchronized List<String> getUndefinedSenses() {
        // This is a read-only view of the live list, so it changes whenever refresh rebuilds the
        // list.
        return Collections.unmodifiableList(undefinedSenses);
    }

    /**
     * Removes old sense from list of old senses and from children.
     */
    synchronized void removeOldSense(Sense oldSense){
        // The name also leaves oldSenses, or the next refresh would create the node again.
        oldSenses.remove(oldSense.getSenseName());
        remove(oldSense);
    }

}
