package gameworld;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in game server: a map read from gameworld/maps/NAME.map. Lines: "map NAME", "box minX minY
 * maxX maxY" (the walls), "nav NAME x y z [flags]", "link NAME NAME", "item KIND NAVNAME".
 * Shortest paths over the links are computed once (Floyd-Warshall).
 */
public final class MapData {
    public final String name;
    public double minX, minY, maxX, maxY;
    public final List<Nav> navs = new ArrayList<Nav>();
    public final List<Spot> spots = new ArrayList<Spot>();
    private final Map<String, Nav> byName = new LinkedHashMap<String, Nav>();
    private float[][] dist;
    private int[][] next;

    private MapData(String name) {
        this.name = name;
    }

    public static MapData load(String name) {
        InputStream in = MapData.class.getResourceAsStream("maps/" + name + ".map");
        if (in == null) throw new IllegalArgumentException("No map " + name);
        MapData m = new MapData(name);
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
            for (String line; (line = r.readLine()) != null; ) {
                String[] w = line.trim().split("\\s+");
                if (w[0].isEmpty() || w[0].startsWith("#")) continue;
                switch (w[0]) {
                    case "box":
                        m.minX = Double.parseDouble(w[1]);
                        m.minY = Double.parseDouble(w[2]);
                        m.maxX = Double.parseDouble(w[3]);
                        m.maxY = Double.parseDouble(w[4]);
                        break;
                    case "nav":
                        Nav n = new Nav(m.navs.size(), name + "." + w[1],
                                new V3(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])));
                        n.flags.addAll(Arrays.asList(w).subList(5, w.length));
                        m.navs.add(n);
                        m.byName.put(w[1], n);
                        break;
                    case "link":
                        m.byName.get(w[1]).links.add(m.byName.get(w[2]));
                        m.byName.get(w[2]).links.add(m.byName.get(w[1]));
                        break;
                    case "item":
                        Kind k = Kind.valueOf(w[1]);
                        String cls = k.pickupName();
                        Spot s = new Spot(m.spots.size() + 1000, name + "." + cls.substring(cls.indexOf('.') + 1)
                                + m.spots.size(), k, m.byName.get(w[2]));
                        s.nav.spot = s;
                        m.spots.add(s);
                        break;
                    default:
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        m.computePaths();
        return m;
    }

    private void computePaths() {
        int n = navs.size();
        dist = new float[n][n];
        next = new int[n][n];
        for (float[] row : dist) Arrays.fill(row, Float.POSITIVE_INFINITY);
        for (int[] row : next) Arrays.fill(row, -1);
        for (Nav a : navs) {
            dist[a.index][a.index] = 0;
            next[a.index][a.index] = a.index;
            for (Nav b : a.links) {
                dist[a.index][b.index] = (float) a.loc.dist(b.loc);
                next[a.index][b.index] = b.index;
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

    public boolean isTeamGame() {
        return name.startsWith("CTF");
    }

    /** The navpoint by its short name or full id, or null. */
    public Nav nav(String name) {
        Nav n = byName.get(name);
        return n != null || !name.startsWith(this.name + ".") ? n : byName.get(name.substring(this.name.length() + 1));
    }

    /** The length of the shortest path over the links; +infinity when there is none. */
    public float distance(Nav a, Nav b) {
        return a == null || b == null ? Float.POSITIVE_INFINITY : dist[a.index][b.index];
    }

    /** The navpoints of the shortest path, both ends included; null when there is none. */
    public List<Nav> path(Nav a, Nav b) {
        if (a == null || b == null || next[a.index][b.index] < 0) return null;
        List<Nav> p = new ArrayList<Nav>();
        for (int i = a.index; ; i = next[i][b.index]) {
            p.add(navs.get(i));
            if (i == b.index) return p;
        }
    }

    public Nav nearest(V3 loc) {
        Nav best = null;
        for (Nav n : navs) {
            if (best == null || n.loc.dist(loc) < best.loc.dist(loc)) best = n;
        }
        return best;
    }

    public List<Nav> flagged(String flag) {
        List<Nav> l = new ArrayList<Nav>();
        for (Nav n : navs) if (n.is(flag)) l.add(n);
        return Collections.unmodifiableList(l);
    }

    /** Where the walls stop a move from a to b (b itself when none is in the way). */
    public V3 clamp(V3 b) {
        return new V3(Math.max(minX, Math.min(maxX, b.x)), Math.max(minY, Math.min(maxY, b.y)), b.z);
    }

    /** The point where a ray from inside the box first meets a wall, or null beyond length. */
    public V3 trace(V3 from, V3 dir, double length) {
        V3 d = dir.unit();
        double t = Double.POSITIVE_INFINITY;
        if (d.x > 0) t = Math.min(t, (maxX - from.x) / d.x);
        if (d.x < 0) t = Math.min(t, (minX - from.x) / d.x);
        if (d.y > 0) t = Math.min(t, (maxY - from.y) / d.y);
        if (d.y < 0) t = Math.min(t, (minY - from.y) / d.y);
        return t <= length ? from.add(d.mul(Math.max(0, t))) : null;
    }
}
