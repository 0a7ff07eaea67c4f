package cz.cuni.pogamut.MessageObjects;

/** Stand-in for the client API: the agent has (re)spawned. */
public class Spawn extends MessageObject {

    public Spawn() {
        super(MessageType.SPAWN);
    }
}
