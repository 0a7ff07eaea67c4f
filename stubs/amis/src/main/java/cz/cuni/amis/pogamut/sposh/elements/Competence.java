package cz.cuni.amis.pogamut.sposh.elements;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the sposh plan API: a competence, done when its goal holds, otherwise firing its
 * first element (by priority) whose triggers hold.
 */
public class Competence extends PoshElement {
    final String name;
    Triggers goal;
    final List<CompetencePriorityElement> elements = new ArrayList<CompetencePriorityElement>();

    public Competence(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The goal, or null. */
    public Triggers getGoal() {
        return goal;
    }

    public List<CompetencePriorityElement> getElements() {
        return elements;
    }
}
