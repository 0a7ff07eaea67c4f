package cz.cuni.amis.pogamut.ut2004.agent.navigation;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;

/** Stand-in for the bot library: moves the bot along one stretch of a path (jumping where it helps). */
public interface IUT2004PathRunner {
    /** A new stretch starts. */
    void reset();

    /**
     * Runs from where the bot is towards the first location (the second one follows it, or is
     * null), facing the focus when one is given; false when it cannot run there.
     */
    boolean runToLocation(Location runningFrom, Location firstLocation, Location secondLocation, ILocated focus,
            boolean reachable);
}
