package cz.cuni.pogamut.MessageObjects;

/** Stand-in for the client API: the agent hurt another player (hitID). */
public class PlayerDamaged extends MessageObject {
    public int hitID;
    public int damage;
    public String damageType;

    public PlayerDamaged() {
        super(MessageType.PLAYER_DAMAGED);
    }
}
