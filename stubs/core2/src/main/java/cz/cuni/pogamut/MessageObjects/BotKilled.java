package cz.cuni.pogamut.MessageObjects;

/** Stand-in for the client API: the agent died. */
public class BotKilled extends MessageObject {
    public int killerID;
    public String damageType;

    public BotKilled() {
        super(MessageType.BOT_KILLED);
    }
}
