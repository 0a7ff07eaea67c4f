package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;

/** Stand-in for the bot library: some player (id) was killed by another (killer, null for a suicide). */
public class PlayerKilled {
    private final UnrealId id, killer;

    public PlayerKilled(UnrealId id, UnrealId killer) {
        this.id = id;
        this.killer = killer;
    }

    public UnrealId getId() { return id; }
    public UnrealId getKiller() { return killer; }
}
