package cz.cuni.pogamut.MessageObjects;

/** Stand-in for the client API: a team's flag (state Home, Held or Dropped). */
public class FlagInfo extends MessageObject implements Located, Visible {
    public int team;
    public int holderID;
    public String state;
    public Triple location;
    public boolean visible;

    public FlagInfo() {
        super(MessageType.FLAG_INFO);
    }

    public Triple getLocation() {
        return location;
    }

    public boolean getVisibility() {
        return visible;
    }
}
