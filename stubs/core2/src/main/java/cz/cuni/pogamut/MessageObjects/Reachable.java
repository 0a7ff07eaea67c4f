package cz.cuni.pogamut.MessageObjects;

/** Stand-in for the client API: the answer to a reach check. */
public class Reachable extends MessageObject {
    public String pongID;
    public boolean reachable;
    public Triple from;
    public Triple to;

    public Reachable() {
        super(MessageType.REACHABLE);
    }
}
