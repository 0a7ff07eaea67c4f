package cz.cuni.pogamut.MessageObjects;

/** Stand-in for the client API: a navigation point (itemID > 0: an item spawns on it). */
public class NavPoint extends MessageObject implements Located {
    public int ID;
    public String UnrealID;
    public Triple location;
    /** The direction a sniping or roaming spot looks to (null elsewhere). */
    public Triple rotation;
    public boolean visible;
    public boolean reachable;
    public boolean snipingSpot, roamingSpot;
    public int itemID;
    public String itemUnrealID;

    public NavPoint() {
        super(MessageType.NAV_POINT);
    }

    public Triple getLocation() { return location; }
    public Triple getRotation() { return rotation; }
    public boolean isVisible() { return visible; }
    public boolean isSnipingSpot() { return snipingSpot; }
    public boolean isRoamingSpot() { return roamingSpot; }
    public int getID() { return ID; }
}
