package cz.cuni.amis.pogamut.ut2004.agent.navigation.loquenavigator;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.IUT2004PathRunner;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;

/** Stand-in for the bot library: the plain runner, running straight at the location. */
public class LoqueRunner implements IUT2004PathRunner {
    private final UT2004Bot<?, ?, ?> bot;

    public LoqueRunner(UT2004Bot<?, ?, ?> bot) {
        this.bot = bot;
    }

    public void reset() {
    }

    /**
     * This stub always returns true and ignores three of its arguments; the library's runner jumps
     * obstacles and can return false.
     */
    public boolean runToLocation(Location runningFrom, Location firstLocation, Location secondLocation, ILocated focus,
            boolean reachable) {
        bot.getPawn().setFocus(focus == null || focus.getLocation() == null ? null : focus.getLocation().toV3());
        bot.getPawn().moveTo(firstLocation.toV3());
        return true;
    }
}
