package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;

/** Stand-in for the bot library: the bot died (killer null for a suicide). */
public class BotKilled {
    private final UnrealId killer;

    public BotKilled(UnrealId killer) {
        this.killer = killer;
    }

    public UnrealId getKiller() { return killer; }
}
