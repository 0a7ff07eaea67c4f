package cz.cuni.pogamut.Client;

import cz.cuni.pogamut.MessageObjects.Health;
import cz.cuni.pogamut.MessageObjects.Item;
import cz.cuni.pogamut.MessageObjects.Located;
import cz.cuni.pogamut.MessageObjects.MessageType;
import cz.cuni.pogamut.MessageObjects.NavPoint;
import cz.cuni.pogamut.MessageObjects.Triple;
import gameworld.Nav;
import gameworld.World;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the client API: the agent's map helper. The running helpers are called on every
 * logic iteration: each call keeps the agent on its way (over the navpoints) to the same target,
 * and a new target starts a new way.
 */
public class GameMap {
    /** Within this distance a waypoint or an item counts as reached. */
    private static final double REACHED = 60;
    private final Agent agent;
    private final Random random = new Random();
    private Triple target;
    private List<Triple> way = new ArrayList<Triple>();
    private Item itemTarget;
    private final Map<Integer, Double> visited = new HashMap<Integer, Double>();

    GameMap(Agent agent) {
        this.agent = agent;
    }

    private Triple me() {
        return agent.getMemory().getAgentLocation();
    }

    private final Comparator<Object> byDistance = new Comparator<Object>() {
        public int compare(Object a, Object b) {
            return Double.compare(Triple.distanceInSpace(((Located) a).getLocation(), me()),
                    Triple.distanceInSpace(((Located) b).getLocation(), me()));
        }
    };

    /** Up to count items of this message type (ARMOR, HEALTH, WEAPON, AMMO, SPECIAL) that are there, nearest first. */
    public synchronized List<Item> nearestItems(MessageType type, int count) {
        List<Item> l = new ArrayList<Item>();
        if (me() == null) return l;
        for (Item i : agent.getMemory().getKnownItems()) if (i.type == type && agent.getMemory().isItemSpawned(i)) l.add(i);
        Collections.sort(l, byDistance);
        return new ArrayList<Item>(l.subList(0, Math.min(count, l.size())));
    }

    /** Up to count health packs giving at least minAmount health that are there, nearest first. */
    public synchronized List<Health> nearestHealth(int minAmount, int count) {
        List<Health> l = new ArrayList<Health>();
        for (Item i : nearestItems(MessageType.HEALTH, Integer.MAX_VALUE)) if (i.amount >= minAmount) l.add((Health) i);
        return new ArrayList<Health>(l.subList(0, Math.min(count, l.size())));
    }

    public synchronized NavPoint nearestNavPoint(Triple location) {
        List<NavPoint> l = agent.getMemory().getKnownNavPoints();
        if (l.isEmpty() || location == null) return null;
        NavPoint best = l.get(0);
        for (NavPoint n : l) {
            if (Triple.distanceInSpace(n.location, location) < Triple.distanceInSpace(best.location, location)) best = n;
        }
        return best;
    }

    /** Runs to the location over the navpoints (straight when no way is known). */
    public synchronized void safeRunToLocation(Triple location) {
        Triple me = me();
        World w = agent.world;
        if (me == null || w == null || location == null) return;
        if (target == null || Triple.distanceInSpace(target, location) > REACHED) {
            target = location;
            way = new ArrayList<Triple>();
            List<Nav> navs = w.map.path(w.map.nearest(Messages.v(me)), w.map.nearest(Messages.v(location)));
            if (navs != null) for (Nav n : navs) way.add(Messages.t(n.loc));
            way.add(location);
            if (way.size() > 1 && Triple.distanceInSpace(way.get(1), me) < Triple.distanceInSpace(way.get(1), way.get(0))) {
                way.remove(0);
            }
        }
        while (way.size() > 1 && Triple.distanceInSpace(way.get(0), me) < REACHED) way.remove(0);
        agent.getBody().runToLocation(way.get(0));
    }

    /**
     * Runs from item to item of the list: to the nearest one (a random one when randomOrder) it has
     * not reached in the last 30 seconds, on to another once there.
     */
    public synchronized void runAroundItemsInTheMap(List<Item> items, boolean randomOrder) {
        Triple me = me();
        if (me == null || items.isEmpty()) return;
        double now = agent.world.time();
        if (itemTarget != null && Triple.distanceInSpace(itemTarget.location, me) < REACHED) {
            visited.put(itemTarget.ID, now);
            itemTarget = null;
        }
        if (itemTarget == null || !items.contains(itemTarget)) {
            List<Item> fresh = new ArrayList<Item>();
            for (Item i : items) {
                Double at = visited.get(i.ID);
                if (at == null || now - at > 30) fresh.add(i);
            }
            if (fresh.isEmpty()) fresh.addAll(items);
            Collections.sort(fresh, byDistance);
            itemTarget = randomOrder ? fresh.get(random.nextInt(fresh.size())) : fresh.get(0);
        }
        safeRunToLocation(itemTarget.location);
    }
}
