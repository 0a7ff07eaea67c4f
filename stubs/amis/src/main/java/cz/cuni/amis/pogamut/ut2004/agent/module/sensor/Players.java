/*
 * Filters the world view's players by visibility, then by the world's enemy test against the bot's
 * pawn; nearest picks use DistanceUtils.
 */
package cz.cuni.amis.pogamut.ut2004.agent.module.sensor;

import cz.cuni.amis.pogamut.base.utils.math.DistanceUtils;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the bot library: the other players the bot sees (as of the last refresh). */
public class Players {
    private final UT2004Bot<?, ?, ?> bot;

    public Players(UT2004Bot<?, ?, ?> bot) {
        this.bot = bot;
    }

    public List<Player> getVisiblePlayers() {
        List<Player> l = new ArrayList<Player>();
        for (Player p : bot.getWorldView().getAll(Player.class).values()) if (p.isVisible()) l.add(p);
        return l;
    }

    public List<Player> getVisibleEnemies() {
        List<Player> l = new ArrayList<Player>();
        for (Player p : getVisiblePlayers()) if (bot.getWorld().enemies(bot.getPawn(), p.getPawn())) l.add(p);
        return l;
    }

    public boolean canSeePlayers() { return !getVisiblePlayers().isEmpty(); }
    public boolean canSeeEnemies() { return !getVisibleEnemies().isEmpty(); }

    public Player getNearestVisiblePlayer() {
        return DistanceUtils.getNearest(getVisiblePlayers(), bot);
    }

    public Player getNearestVisibleEnemy() {
        return DistanceUtils.getNearest(getVisibleEnemies(), bot);
    }
}
