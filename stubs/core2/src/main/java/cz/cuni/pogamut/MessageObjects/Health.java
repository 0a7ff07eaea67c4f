package cz.cuni.pogamut.MessageObjects;

/** Stand-in for the client API: a health pack (boostable: it heals past full health). */
public class Health extends Item {
    public boolean boostable;

    public Health() {
        super(MessageType.HEALTH);
    }
}
