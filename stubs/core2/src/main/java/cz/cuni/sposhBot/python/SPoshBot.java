package cz.cuni.sposhBot.python;

import cz.cuni.amis.pogamut.sposh.elements.ActionPattern;
import cz.cuni.amis.pogamut.sposh.elements.Competence;
import cz.cuni.amis.pogamut.sposh.elements.CompetenceElement;
import cz.cuni.amis.pogamut.sposh.elements.CompetencePriorityElement;
import cz.cuni.amis.pogamut.sposh.elements.DriveCollection;
import cz.cuni.amis.pogamut.sposh.elements.DriveElement;
import cz.cuni.amis.pogamut.sposh.elements.DrivePriorityElement;
import cz.cuni.amis.pogamut.sposh.elements.PoshParser;
import cz.cuni.amis.pogamut.sposh.elements.PoshPlan;
import cz.cuni.amis.pogamut.sposh.elements.Sense;
import cz.cuni.amis.pogamut.sposh.elements.TriggeredAction;
import cz.cuni.pogamut.Client.ScriptedAgent;
import cz.cuni.pogamut.exceptions.PogamutException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.util.List;

import javax.script.ScriptException;

/**
 * Stand-in for sposh: a bot that follows a POSH plan (.lap) whose senses and actions are functions
 * of a Python file (a '-' in a plan name is '_' in the function's). Each logic step, unless the
 * drive collection's goal holds, the first drive by priority whose triggers hold fires its action,
 * action pattern (its actions in turn, stopping at one that returns False) or competence (done when
 * its goal holds, else its first element by priority whose triggers hold fires).
 */
public class SPoshBot extends ScriptedAgent {
    protected final PoshPlan plan;

    public SPoshBot(String pyFile, String lapFile) throws IOException, ScriptException, ParseException {
        super(new File(pyFile));
        plan = PoshParser.parse(new String(Files.readAllBytes(Paths.get(lapFile)), StandardCharsets.UTF_8));
    }

    @Override
    protected void doLogic() throws PogamutException {
        DriveCollection dc = plan.getDriveCollection();
        if (dc.getGoal() != null && holds(dc.getGoal().getSenses())) return;
        for (DrivePriorityElement priority : dc.getDrives()) {
            for (DriveElement drive : priority.getDriveElements()) {
                if (holds(drive.getTriggers().getSenses())) {
                    fire(drive.getTriggeredAction(), 0);
                    return;
                }
            }
        }
    }

    /** Fires an action, action pattern or competence; false when it failed. */
    protected boolean fire(TriggeredAction what, int depth) throws PogamutException {
        if (depth > 50) throw new PogamutException("The plan loops at " + what.getActionName());
        ActionPattern ap = plan.getActionPattern(what.getActionName());
        if (ap != null) {
            for (TriggeredAction action : ap.getTriggeredActions()) {
                if (!fire(action, depth + 1)) return false;
            }
            return true;
        }
        Competence c = plan.getCompetence(what.getActionName());
        if (c != null) {
            if (c.getGoal() != null && holds(c.getGoal().getSenses())) return true;
            for (CompetencePriorityElement priority : c.getElements()) {
                for (CompetenceElement element : priority.getElements()) {
                    if (holds(element.getTriggerSenses())) return fire(element.getAction(), depth + 1);
                }
            }
            return false;
        }
        return !Boolean.FALSE.equals(call(function(what.getActionName())));
    }

    protected boolean holds(List<Sense> senses) throws PogamutException {
        for (Sense sense : senses) {
            if (!holds(sense)) return false;
        }
        return true;
    }

    protected boolean holds(Sense sense) throws PogamutException {
        Object value = call(function(sense.getSenseName()));
        if (sense.getValue() == null) {
            return value != null && !Boolean.FALSE.equals(value) && !"".equals(value)
                    && !(value instanceof Number && ((Number) value).doubleValue() == 0);
        }
        int cmp;
        if (value instanceof Number || value instanceof Boolean) {
            double v = value instanceof Boolean ? ((Boolean) value ? 1 : 0) : ((Number) value).doubleValue();
            String w = sense.getValue();
            double wanted = w.equalsIgnoreCase("true") ? 1 : w.equalsIgnoreCase("false") ? 0 : Double.parseDouble(w);
            cmp = Double.compare(v, wanted);
        } else {
            cmp = String.valueOf(value).compareTo(sense.getValue());
        }
        String p = sense.getPredicate();
        if (p.equals("==") || p.equals("=")) return cmp == 0;
        if (p.equals("!=")) return cmp != 0;
        if (p.equals("<")) return cmp < 0;
        if (p.equals(">")) return cmp > 0;
        if (p.equals("<=")) return cmp <= 0;
        if (p.equals(">=")) return cmp >= 0;
        throw new PogamutException("Unknown predicate " + p + " of sense " + sense.getSenseName());
    }

    private static String function(String planName) {
        return planName.replace('-', '_');
    }
}
