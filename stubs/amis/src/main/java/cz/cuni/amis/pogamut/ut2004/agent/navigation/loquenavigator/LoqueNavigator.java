package cz.cuni.amis.pogamut.ut2004.agent.navigation.loquenavigator;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.IUT2004PathNavigator;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.IUT2004PathRunner;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;

import java.util.logging.Logger;

/** Stand-in for the bot library: a navigator that counts an element reached within 50 units and hands the running to its runner. */
public class LoqueNavigator<T> implements IUT2004PathNavigator<T> {
    private static final double REACHED = 50;
    private final UT2004Bot<?, ?, ?> bot;
    private final IUT2004PathRunner runner;
    private final Logger log;
    private Location target;

    public LoqueNavigator(UT2004Bot bot, IUT2004PathRunner runner, Logger log) {
        this.bot = bot;
        this.runner = runner;
        this.log = log;
    }

    public void reset() {
        target = null;
        runner.reset();
    }

    /**
     * The library's navigator also handles lifts, jump links and doors along the path; this stub
     * only checks a fixed 2D radius and otherwise runs.
     */
    public boolean navigate(Location next, Location afterNext, ILocated focus) {
        Location me = bot.getLocation();
        if (me.getDistance2D(next) <= REACHED) return true;
        if (!next.equals(target)) {
            target = next;
            runner.reset();
            if (log != null) log.fine("Running to " + next);
        }
        runner.runToLocation(me, next, afterNext, focus, true);
        return false;
    }
}
