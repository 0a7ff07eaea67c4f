package cz.cuni.pogamut.server;

import cz.cuni.pogamut.Client.Agent;

/** Stand-in for the client API: hears players entering the game (an agent, or another player by its id). */
public interface BotEnteredWorldListener {
    void botEnteredWorld(String unrealID);

    void botEnteredWorld(Agent agent);
}
