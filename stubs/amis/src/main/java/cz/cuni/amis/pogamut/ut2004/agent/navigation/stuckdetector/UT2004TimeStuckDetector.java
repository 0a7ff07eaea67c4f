package cz.cuni.amis.pogamut.ut2004.agent.navigation.stuckdetector;

import cz.cuni.amis.pogamut.base.agent.navigation.IStuckDetector;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;

/**
 * Stand-in for the bot library: stuck when the bot has not moved for the first number of seconds,
 * or has not reached the element it runs to within the second number of seconds (game time).
 */
public class UT2004TimeStuckDetector implements IStuckDetector {
    private final double stillSeconds, elementSeconds;
    private Location lastLocation;
    private Object lastTarget;
    private double movedAt, targetSince;

    public UT2004TimeStuckDetector(UT2004Bot bot, double stillSeconds, double elementSeconds) {
        this.stillSeconds = stillSeconds;
        this.elementSeconds = elementSeconds;
    }

    public void reset(double time) {
        lastLocation = null;
        lastTarget = null;
        movedAt = targetSince = time;
    }

    public boolean isStuck(double time, Location bot, ILocated target) {
        if (lastLocation == null || bot.getDistance(lastLocation) > 10) {
            lastLocation = bot;
            movedAt = time;
        }
        if (target != lastTarget) {
            lastTarget = target;
            targetSince = time;
        }
        return time - movedAt > stillSeconds || time - targetSince > elementSeconds;
    }
}
