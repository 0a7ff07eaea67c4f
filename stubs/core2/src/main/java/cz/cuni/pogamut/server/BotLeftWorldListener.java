package cz.cuni.pogamut.server;

import cz.cuni.pogamut.Client.Agent;

/** Stand-in for the client API: hears players leaving the game (an agent, or another player by its id). */
public interface BotLeftWorldListener {
    void botLeftWorld(String unrealID);

    void botLeftWorld(Agent agent);
}
