package cz.cuni.amis.pogamut.sposh.elements;

import java.util.List;

/** Stand-in for the sposh plan API: "(name (trigger (senses)) action [retries])" in a competence. */
public class CompetenceElement extends PoshElement {
    final String name;
    Triggers triggers;
    TriggeredAction action;

    public CompetenceElement(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public TriggeredAction getAction() {
        return action;
    }

    public List<Sense> getTriggerSenses() {
        return triggers.getSenses();
    }
}
