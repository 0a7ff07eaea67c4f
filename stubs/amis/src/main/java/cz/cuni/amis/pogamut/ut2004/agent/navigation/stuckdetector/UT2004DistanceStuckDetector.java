package cz.cuni.amis.pogamut.ut2004.agent.navigation.stuckdetector;

import cz.cuni.amis.pogamut.base.agent.navigation.IStuckDetector;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;

/** Stand-in for the bot library: stuck when the bot got no nearer to the element it runs to for 5 seconds of game time. */
public class UT2004DistanceStuckDetector implements IStuckDetector {
    private Object target;
    private double best, since;

    public UT2004DistanceStuckDetector(UT2004Bot bot) {
    }

    public void reset(double time) {
        target = null;
        since = time;
    }

    public boolean isStuck(double time, Location bot, ILocated target) {
        double d = bot.getDistance(target.getLocation());
        if (target != this.target || d < best - 10) {
            this.target = target;
            best = d;
            since = time;
        }
        return time - since > 5;
    }
}
