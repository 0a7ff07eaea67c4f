package cz.cuni.amis.pogamut.ut2004.agent.navigation.floydwarshall;

import cz.cuni.amis.pogamut.base.agent.navigation.IPathFuture;
import cz.cuni.amis.pogamut.base.agent.navigation.IPathPlanner;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.NavGraph;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.PathFuture;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the bot library: all shortest paths of the bot's navigation graph (Floyd-Warshall),
 * computed again after the graph changes. Also the bot's default path planner: from the navpoint
 * nearest to the start to the one nearest to the goal, then to the goal itself.
 */
public class FloydWarshallMap implements IPathPlanner<ILocated> {
    private final UT2004Bot<?, ?, ?> bot;
    private float[][] dist;
    private int[][] next;
    private int builtFor = -1;

    public FloydWarshallMap(UT2004Bot<?, ?, ?> bot) {
        this.bot = bot;
    }

    private synchronized void ensure() {
        NavGraph g = bot.getNavGraph();
        if (builtFor == g.version()) return;
        builtFor = g.version();
        int n = g.size();
        dist = new float[n][n];
        next = new int[n][n];
        for (int i = 0; i < n; i++) {
            Arrays.fill(dist[i], Float.POSITIVE_INFINITY);
            Arrays.fill(next[i], -1);
            dist[i][i] = 0;
            next[i][i] = i;
            for (NavPoint m : g.neighbours(g.node(i))) {
                int j = m.getNav().index;
                dist[i][j] = (float) g.node(i).getLocation().getDistance(m.getLocation());
                next[i][j] = j;
            }
        }
        for (int k = 0; k < n; k++)
            for (int i = 0; i < n; i++)
                for (int j = 0; j < n; j++)
                    if (dist[i][k] + dist[k][j] < dist[i][j]) {
                        dist[i][j] = dist[i][k] + dist[k][j];
                        next[i][j] = next[i][k];
                    }
    }

    /** The length of the shortest path; +infinity when there is none (or a navpoint is null). */
    public synchronized float getDistance(NavPoint from, NavPoint to) {
        if (from == null || to == null) return Float.POSITIVE_INFINITY;
        ensure();
        return dist[from.getNav().index][to.getNav().index];
    }

    public boolean reachable(NavPoint from, NavPoint to) {
        return getDistance(from, to) != Float.POSITIVE_INFINITY;
    }

    /** The navpoints of the shortest path, both ends included; null when there is none. */
    public synchronized List<NavPoint> getPath(NavPoint from, NavPoint to) {
        if (!reachable(from, to)) return null;
        List<NavPoint> p = new ArrayList<NavPoint>();
        NavGraph g = bot.getNavGraph();
        for (int i = from.getNav().index; ; i = next[i][to.getNav().index]) {
            p.add(g.node(i));
            if (i == to.getNav().index) return p;
        }
    }

    @Override
    public IPathFuture<ILocated> computePath(ILocated from, ILocated to) {
        NavGraph g = bot.getNavGraph();
        NavPoint a = from instanceof NavPoint ? (NavPoint) from
                : g.node(bot.getWorld().map.nearest(from.getLocation().toV3()).index);
        NavPoint b = to instanceof NavPoint ? (NavPoint) to : g.node(bot.getWorld().map.nearest(to.getLocation().toV3()).index);
        List<NavPoint> p = getPath(a, b);
        List<ILocated> path = null;
        if (p != null) {
            path = new ArrayList<ILocated>(p);
            if (!(to instanceof NavPoint)) path.add(to.getLocation());
        }
        return new PathFuture<ILocated>(path);
    }
}
