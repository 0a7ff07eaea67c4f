package cz.cuni.pogamut.MessageObjects;

/** Stand-in for the client API: a batch ends. */
public class EndMessage extends MessageObject {

    public EndMessage() {
        super(MessageType.END);
    }
}
