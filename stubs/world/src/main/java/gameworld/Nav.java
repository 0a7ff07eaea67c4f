package gameworld;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Stand-in game server: a navigation point of the map, with its links and the item spawned on it. */
public final class Nav {
    public final int index;
    /** Map name, a dot and the navpoint's name, e.g. "DM-Small.PlayerStart0". */
    public final String id;
    public final V3 loc;
    /** start, team0, team1, snipe, roam, redbase, bluebase. */
    public final Set<String> flags = new HashSet<String>();
    public final List<Nav> links = new ArrayList<Nav>();
    /** The item spawn on this navpoint, or null. */
    public Spot spot;

    Nav(int index, String id, V3 loc) {
        this.index = index;
        this.id = id;
        this.loc = loc;
    }

    public boolean is(String flag) {
        return flags.contains(flag);
    }

    @Override
    public String toString() {
        return id;
    }
}
