package cz.cuni.pogamut.MessageObjects;

/** Stand-in for the client API: another player the agent sees. */
public class Player extends MessageObject implements Located, Visible {
    public int ID;
    public String UnrealID;
    public String name;
    public int team;
    public Triple location;
    public Triple rotation;
    public Triple velocity;
    public boolean visible;
    public boolean reachable;
    public String weapon;
    public int shooting;

    public Player() {
        super(MessageType.PLAYER);
    }

    public Triple getLocation() {
        return location;
    }

    public boolean getVisibility() {
        return visible;
    }
}
