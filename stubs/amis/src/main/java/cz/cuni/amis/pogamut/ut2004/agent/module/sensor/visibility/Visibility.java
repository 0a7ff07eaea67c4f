package cz.cuni.amis.pogamut.ut2004.agent.module.sensor.visibility;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import gameworld.World;

/** Stand-in for the bot library: whether one navpoint can be seen from another (by distance, as in the match). */
public class Visibility {
    public Visibility(UT2004Bot<?, ?, ?> bot) {
    }

    public boolean isVisible(NavPoint from, NavPoint to) {
        return from != null && to != null && from.getLocation().getDistance(to.getLocation()) <= World.SIGHT;
    }
}
