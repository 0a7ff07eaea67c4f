package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;

/** Stand-in for the bot library: the game has taken the bot in. */
public class InitedMessage {
    private final UnrealId botId;

    public InitedMessage(UnrealId botId) {
        this.botId = botId;
    }

    public UnrealId getBotId() { return botId; }
}
