package cz.cuni.pogamut.MessageObjects;

/** Stand-in for the client API: the answer to a path request: the navpoints of the way. */
public class Path extends MessageObject {
    public String pongID;
    public java.util.ArrayList<NavPoint> nodes;

    public Path() {
        super(MessageType.PATH);
    }
}
