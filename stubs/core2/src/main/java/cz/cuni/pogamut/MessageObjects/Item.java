package cz.cuni.pogamut.MessageObjects;

/** Stand-in for the client API: an item the agent sees (navPoint: the id of the navpoint it spawns on, null when dropped). */
public class Item extends MessageObject implements Located, Visible {
    public int ID;
    public String UnrealID;
    public Triple location;
    public boolean reachable;
    public boolean visible;
    public String navPoint;
    public int amount;

    protected Item(MessageType type) {
        super(type);
    }

    public Triple getLocation() {
        return location;
    }

    public boolean getVisibility() {
        return visible;
    }
}
