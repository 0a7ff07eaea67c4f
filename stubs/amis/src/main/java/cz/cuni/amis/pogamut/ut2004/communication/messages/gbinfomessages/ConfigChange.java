package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;

/** Stand-in for the bot library: the bot's configuration as the game confirmed it. */
public class ConfigChange {
    private final UnrealId botId;

    public ConfigChange(UnrealId botId) {
        this.botId = botId;
    }

    public UnrealId getBotId() { return botId; }
}
