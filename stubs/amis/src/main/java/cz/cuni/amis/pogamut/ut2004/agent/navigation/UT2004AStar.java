/*
 * A* over the bot's NavGraph by straight-line distance; the path is rebuilt from parent links once
 * the target is polled.
 */
package cz.cuni.amis.pogamut.ut2004.agent.navigation;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

/** Stand-in for the bot library: A* over the bot's navigation graph (straight-line distance as the estimate). */
public class UT2004AStar {
    private final UT2004Bot<?, ?, ?> bot;

    public UT2004AStar(UT2004Bot<?, ?, ?> bot) {
        this.bot = bot;
    }

    /** The navpoints of a shortest path, both ends included; null when there is none. */
    public List<NavPoint> computePath(NavPoint from, final NavPoint to) {
        NavGraph g = bot.getNavGraph();
        final Map<NavPoint, Double> cost = new HashMap<NavPoint, Double>();
        Map<NavPoint, NavPoint> parent = new HashMap<NavPoint, NavPoint>();
        PriorityQueue<NavPoint> open = new PriorityQueue<NavPoint>(11, (a, b) -> Double.compare(
                cost.get(a) + a.getLocation().getDistance(to.getLocation()),
                cost.get(b) + b.getLocation().getDistance(to.getLocation())));
        cost.put(from, 0.0);
        open.add(from);
        while (!open.isEmpty()) {
            NavPoint n = open.poll();
            if (n == to) {
                List<NavPoint> p = new ArrayList<NavPoint>();
                for (NavPoint x = to; x != null; x = parent.get(x)) p.add(x);
                Collections.reverse(p);
                return p;
            }
            for (NavPoint m : g.neighbours(n)) {
                double c = cost.get(n) + n.getLocation().getDistance(m.getLocation());
                if (!cost.containsKey(m) || c < cost.get(m)) {
                    cost.put(m, c);
                    parent.put(m, n);
                    // Re-adding makes the queue reorder m by its lowered cost.
                    open.remove(m);
                    open.add(m);
                }
            }
        }
        return null;
    }
}
