package cz.cuni.amis.pogamut.ut2004.agent.navigation;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

/** Stand-in for the bot library: changes the bot's navigation graph (navpoints named by id or by the part after the map's name). */
public class NavigationGraphBuilder {
    private final UT2004Bot<?, ?, ?> bot;

    public NavigationGraphBuilder(UT2004Bot<?, ?, ?> bot) {
        this.bot = bot;
    }

    public String getMapName() {
        return bot.getWorld().map.name;
    }

    private NavPoint node(String name) {
        NavPoint n = bot.getNavGraph().node(name);
        if (n == null) throw new IllegalArgumentException("No navpoint " + name + " in " + getMapName());
        return n;
    }

    /** Removes the one-way edge; false when there was none. */
    public boolean removeEdge(String from, String to) {
        return bot.getNavGraph().removeEdge(node(from), node(to));
    }

    /** Adds a one-way edge that can be run along. */
    public boolean createSimpleEdge(String from, String to) {
        return bot.getNavGraph().addEdge(node(from), node(to));
    }
}
