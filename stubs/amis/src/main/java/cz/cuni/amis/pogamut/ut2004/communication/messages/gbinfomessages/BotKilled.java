package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;

/** Stand-in for the bot library: the bot died (killer null for a suicide). */
public class BotKilled {
    private final UnrealId killer;
    private final String damageType;

    public BotKilled(UnrealId killer, String damageType) {
        this.killer = killer;
        this.damageType = damageType;
    }

    public UnrealId getKiller() { return killer; }
    public String getDamageType() { return damageType; }
}
