package cz.cuni.amis.pogamut.sposh.elements;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the sposh plan API: a POSH plan, i.e. its action patterns, competences and drive
 * collection ({@link PoshParser} reads one from .lap text).
 */
public class PoshPlan extends PoshElement {
    final List<ActionPattern> actionPatterns = new ArrayList<ActionPattern>();
    final List<Competence> competences = new ArrayList<Competence>();
    DriveCollection driveCollection;

    public List<ActionPattern> getActionPatterns() {
        return actionPatterns;
    }

    public List<Competence> getCompetences() {
        return competences;
    }

    public DriveCollection getDriveCollection() {
        return driveCollection;
    }

    /** True when no action pattern and no competence has this name. */
    public boolean isUniqueAPorComp(String name) {
        return getActionPattern(name) == null && getCompetence(name) == null;
    }

    public ActionPattern getActionPattern(String name) {
        for (ActionPattern ap : actionPatterns) if (ap.getName().equals(name)) return ap;
        return null;
    }

    public Competence getCompetence(String name) {
        for (Competence c : competences) if (c.getName().equals(name)) return c;
        return null;
    }
}
