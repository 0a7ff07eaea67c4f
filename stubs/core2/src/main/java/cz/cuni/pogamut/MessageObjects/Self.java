package cz.cuni.pogamut.MessageObjects;

/** Stand-in for the client API: the agent's own state. */
public class Self extends MessageObject {
    public int ID;
    public String UnrealID;
    public String name;
    public int team;
    public Triple location;
    public Triple rotation;
    public Triple velocity;
    public int health;
    public int armor;
    public int adrenaline;
    public String weapon;
    public int currentAmmo;
    public int currentAltAmmo;
    public boolean shooting;
    public int altFiring;

    public Self() {
        super(MessageType.SELF);
    }
}
