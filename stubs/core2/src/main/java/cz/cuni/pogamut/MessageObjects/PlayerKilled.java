package cz.cuni.pogamut.MessageObjects;

/** Stand-in for the client API: another player died. */
public class PlayerKilled extends MessageObject {
    public int playerID;
    public int killerID;
    public String damageType;

    public PlayerKilled() {
        super(MessageType.PLAYER_KILLED);
    }
}
