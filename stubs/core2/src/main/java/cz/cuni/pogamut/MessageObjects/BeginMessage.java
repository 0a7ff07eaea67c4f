package cz.cuni.pogamut.MessageObjects;

/** Stand-in for the client API: a batch begins (at this game time). */
public class BeginMessage extends MessageObject {
    public double time;

    public BeginMessage() {
        super(MessageType.BEGIN);
    }
}
