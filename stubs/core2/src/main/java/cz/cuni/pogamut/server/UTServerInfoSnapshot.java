package cz.cuni.pogamut.server;

import cz.cuni.pogamut.Client.Agent;
import cz.cuni.pogamut.MessageObjects.Player;

import java.util.Collection;
import java.util.Collections;

/** Stand-in for the client API: who plays on a server at one moment: the agents, and the other players. */
public class UTServerInfoSnapshot {
    private final Collection<Agent> bots;
    private final Collection<Player> players;

    public UTServerInfoSnapshot(Collection<Agent> bots, Collection<Player> players) {
        this.bots = Collections.unmodifiableCollection(bots);
        this.players = Collections.unmodifiableCollection(players);
    }

    public Collection<Agent> getBots() {
        return bots;
    }

    public Collection<Player> getPlayers() {
        return players;
    }
}
