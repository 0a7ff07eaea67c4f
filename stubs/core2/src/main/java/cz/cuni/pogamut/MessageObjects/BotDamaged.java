package cz.cuni.pogamut.MessageObjects;

/** Stand-in for the client API: the agent was hurt. */
public class BotDamaged extends MessageObject {
    public int damage;
    public String damageType;
    public int idInstigator;

    public BotDamaged() {
        super(MessageType.BOT_DAMAGED);
    }
}
