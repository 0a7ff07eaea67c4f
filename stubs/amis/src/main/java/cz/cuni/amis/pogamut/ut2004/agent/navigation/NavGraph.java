package cz.cuni.amis.pogamut.ut2004.agent.navigation;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import gameworld.Nav;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the bot library: the bot's own copy of the map's navigation graph, which the graph
 * builder may change and on which the path planners work.
 */
public class NavGraph {
    private final UT2004Bot<?, ?, ?> bot;
    private final List<Set<Integer>> out = new ArrayList<Set<Integer>>();
    private int version;

    public NavGraph(UT2004Bot<?, ?, ?> bot) {
        this.bot = bot;
        for (Nav n : bot.getWorld().map.navs) {
            Set<Integer> s = new LinkedHashSet<Integer>();
            for (Nav m : n.links) s.add(m.index);
            out.add(s);
        }
    }

    public int size() {
        return out.size();
    }

    public NavPoint node(int index) {
        return bot.getWorldView().getNavPoint(bot.getWorld().map.navs.get(index));
    }

    /** The navpoint of this name (its full id or the part after the map's name), or null. */
    public NavPoint node(String name) {
        Nav n = bot.getWorld().map.nav(name);
        return n == null ? null : node(n.index);
    }

    public synchronized List<NavPoint> neighbours(NavPoint from) {
        List<NavPoint> l = new ArrayList<NavPoint>();
        for (int i : out.get(from.getNav().index)) l.add(node(i));
        return l;
    }

    public synchronized boolean hasEdge(NavPoint from, NavPoint to) {
        return out.get(from.getNav().index).contains(to.getNav().index);
    }

    public synchronized boolean removeEdge(NavPoint from, NavPoint to) {
        boolean changed = out.get(from.getNav().index).remove(to.getNav().index);
        if (changed) version++;
        return changed;
    }

    public synchronized boolean addEdge(NavPoint from, NavPoint to) {
        boolean changed = out.get(from.getNav().index).add(to.getNav().index);
        if (changed) version++;
        return changed;
    }

    /** Grows with every change, so that planners know when to compute again. */
    public synchronized int version() {
        return version;
    }
}
