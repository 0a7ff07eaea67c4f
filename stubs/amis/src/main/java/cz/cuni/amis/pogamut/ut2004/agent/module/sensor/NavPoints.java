/*
 * Looks navpoints up in the world view on each call.
 */
package cz.cuni.amis.pogamut.ut2004.agent.module.sensor;

import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

import java.util.Map;

/** Stand-in for the bot library: the map's navigation points. */
public class NavPoints {
    private final UT2004Bot<?, ?, ?> bot;

    public NavPoints(UT2004Bot<?, ?, ?> bot) {
        this.bot = bot;
    }

    public Map<UnrealId, NavPoint> getNavPoints() {
        return bot.getWorldView().getAll(NavPoint.class);
    }

    public NavPoint getNavPoint(UnrealId id) {
        return getNavPoints().get(id);
    }
}
