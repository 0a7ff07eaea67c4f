package cz.cuni.pogamut.MessageObjects;

/** Stand-in for the client API: the agent ran into a wall. */
public class WallCollision extends MessageObject {
    public Triple location;
    public Triple normal;

    public WallCollision() {
        super(MessageType.WALL_COLLISION);
    }
}
