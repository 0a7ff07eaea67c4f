package cz.cuni.amis.pogamut.ut2004.agent.navigation.stuckdetector;

import cz.cuni.amis.pogamut.base.agent.navigation.IStuckDetector;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;

/** Stand-in for the bot library: stuck when the bot stayed within 50 units of one spot for 4 seconds of game time. */
public class UT2004PositionStuckDetector implements IStuckDetector {
    private Location anchor;
    private double since;

    public UT2004PositionStuckDetector(UT2004Bot bot) {
    }

    public void reset(double time) {
        anchor = null;
        since = time;
    }

    public boolean isStuck(double time, Location bot, ILocated target) {
        if (anchor == null || bot.getDistance(anchor) > 50) {
            anchor = bot;
            since = time;
        }
        return time - since > 4;
    }
}
