package cz.cuni.amis.pogamut.sposh.elements;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the sposh plan API: reads a POSH plan from .lap text, an s-expression holding
 * "(documentation ...)" (skipped), "(AP name [(timeout)] (action ...))",
 * "(C name [(timeout)] [(goal (senses))] (elements (element ...) ...))" and one
 * "(DC|RDC|SDC name [(goal (senses))] (drives (drive ...) ...))"; each parenthesised group under
 * elements and drives is one priority. A sense is "(name [value [predicate]])".
 */
public class PoshParser {
    private final String text;
    private int pos;

    private PoshParser(String text) {
        this.text = text;
    }

    /**
     * A static parse of a String here, whereas the sposh library's PoshParser is a JavaCC parser
     * built over a Reader and throws its package's own ParseException; this stub throws
     * java.text.ParseException instead, with offset 0 for every error in the plan's structure and
     * the text position only for errors found while reading the parentheses.
     */
    public static PoshPlan parse(String text) throws ParseException {
        PoshParser p = new PoshParser(text);
        List<Object> top = p.list();
        PoshPlan plan = new PoshPlan();
        for (Object o : top) {
            List<Object> l = list(o, "a plan element");
            String kind = atom(l.get(0));
            if (kind.equals("documentation")) continue;
            if (kind.equals("AP")) {
                ActionPattern ap = plan.adopt(new ActionPattern(atom(l.get(1))));
                for (Object a : list(l.get(l.size() - 1), "the actions of " + ap.getName())) {
                    ap.triggeredActions.add(ap.adopt(new TriggeredAction(atom(a))));
                }
                plan.actionPatterns.add(ap);
            } else if (kind.equals("C")) {
                Competence c = plan.adopt(new Competence(atom(l.get(1))));
                for (Object part : l.subList(2, l.size())) {
                    List<Object> pl = list(part, "a part of " + c.getName());
                    if (atom(pl.get(0)).equals("goal")) c.goal = triggers(c, pl);
                    if (!atom(pl.get(0)).equals("elements")) continue;
                    for (Object priority : pl.subList(1, pl.size())) {
                        CompetencePriorityElement cpe = c.adopt(new CompetencePriorityElement());
                        for (Object e : list(priority, "a priority of " + c.getName())) {
                            List<Object> el = list(e, "an element of " + c.getName());
                            CompetenceElement ce = cpe.adopt(new CompetenceElement(atom(el.get(0))));
                            ce.triggers = ce.adopt(new Triggers());
                            for (Object x : el.subList(1, el.size())) {
                                if (x instanceof List) ce.triggers = triggers(ce, list(x, ""));
                                else if (ce.action == null) ce.action = ce.adopt(new TriggeredAction(atom(x)));
                            }
                            cpe.elements.add(ce);
                        }
                        c.elements.add(cpe);
                    }
                }
                plan.competences.add(c);
            } else if (kind.equals("DC") || kind.equals("RDC") || kind.equals("SDC")) {
                DriveCollection dc = plan.adopt(new DriveCollection(atom(l.get(1))));
                for (Object part : l.subList(2, l.size())) {
                    List<Object> pl = list(part, "a part of " + dc.getName());
                    if (atom(pl.get(0)).equals("goal")) dc.goal = triggers(dc, pl);
                    if (!atom(pl.get(0)).equals("drives")) continue;
                    for (Object priority : pl.subList(1, pl.size())) {
                        DrivePriorityElement dpe = dc.adopt(new DrivePriorityElement());
                        for (Object d : list(priority, "a priority of " + dc.getName())) {
                            List<Object> dl = list(d, "a drive of " + dc.getName());
                            DriveElement de = dpe.adopt(new DriveElement(atom(dl.get(0))));
                            de.triggers = de.adopt(new Triggers());
                            for (Object x : dl.subList(1, dl.size())) {
                                if (x instanceof List && atom(((List<?>) x).get(0)).equals("trigger")) {
                                    de.triggers = triggers(de, list(x, ""));
                                } else if (!(x instanceof List) && de.triggeredAction == null) {
                                    de.triggeredAction = de.adopt(new TriggeredAction(atom(x)));
                                }
                            }
                            dpe.driveElements.add(de);
                        }
                        dc.drives.add(dpe);
                    }
                }
                plan.driveCollection = dc;
            } else {
                throw new ParseException("unknown plan element " + kind, 0);
            }
        }
        if (plan.driveCollection == null) throw new ParseException("the plan has no drive collection", 0);
        return plan;
    }

    /** "(goal|trigger ((sense ...) ...))" */
    private static Triggers triggers(PoshElement owner, List<Object> l) throws ParseException {
        Triggers t = owner.adopt(new Triggers());
        if (l.size() < 2) return t;
        for (Object s : list(l.get(1), "the senses of " + atom(l.get(0)))) {
            List<Object> sl = list(s, "a sense");
            t.senses.add(t.adopt(new Sense(atom(sl.get(0)), sl.size() > 1 ? atom(sl.get(1)) : null,
                    sl.size() > 2 ? atom(sl.get(2)) : null)));
        }
        return t;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object o, String what) throws ParseException {
        if (!(o instanceof List) || ((List<Object>) o).isEmpty()) throw new ParseException("expected " + what + " in parentheses, found " + o, 0);
        return (List<Object>) o;
    }

    private static String atom(Object o) throws ParseException {
        if (o instanceof List) throw new ParseException("expected a name, found " + o, 0);
        return (String) o;
    }

    private void skipSpace() {
        while (pos < text.length()) {
            char c = text.charAt(pos);
            if (c == '#' || c == ';') {
                while (pos < text.length() && text.charAt(pos) != '\n') pos++;
            } else if (Character.isWhitespace(c)) {
                pos++;
            } else {
                return;
            }
        }
    }

    private List<Object> list() throws ParseException {
        skipSpace();
        if (pos >= text.length() || text.charAt(pos) != '(') throw new ParseException("expected (", pos);
        pos++;
        List<Object> l = new ArrayList<Object>();
        while (true) {
            skipSpace();
            if (pos >= text.length()) throw new ParseException("missing )", pos);
            char c = text.charAt(pos);
            if (c == ')') {
                pos++;
                return l;
            } else if (c == '(') {
                l.add(list());
            } else if (c == '"') {
                int end = text.indexOf('"', pos + 1);
                if (end < 0) throw new ParseException("unclosed string", pos);
                l.add(text.substring(pos + 1, end));
                pos = end + 1;
            } else {
                int start = pos;
                while (pos < text.length() && "()\"".indexOf(text.charAt(pos)) < 0
                        && !Character.isWhitespace(text.charAt(pos))) pos++;
                l.add(text.substring(start, pos));
            }
        }
    }
}
