package cz.cuni.amis.pogamut.base.agent.navigation;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;

/** Stand-in for the bot library: tells a path executor that its bot does not get on. */
public interface IStuckDetector {
    /** A new path starts at this game time. */
    void reset(double time);

    /** Asked on every step of the way, with where the bot is and where it heads. */
    boolean isStuck(double time, Location bot, ILocated target);
}
