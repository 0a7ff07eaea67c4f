package cz.cuni.pogamut.MessageObjects;

/** Stand-in for the client API: the kinds of messages the server sends. */
public enum MessageGroup {
    /** Parts of the regular batch (begin, self, players, navpoints, items, flags, end). */
    SYNC,
    /** Events that come when they happen (kills, damage, spawn, projectiles, collisions, noises). */
    EVENT,
    /** Changes of the agent's inventory. */
    INVENTORY,
    /** Answers to the agent's requests (paths, reach checks). */
    ANSWER
}
