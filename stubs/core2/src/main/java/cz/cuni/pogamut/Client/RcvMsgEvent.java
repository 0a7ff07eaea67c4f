package cz.cuni.pogamut.Client;

import cz.cuni.pogamut.MessageObjects.MessageObject;

import java.util.EventObject;

/** Stand-in for the client API: a message received from the server. */
public class RcvMsgEvent extends EventObject {
    private final MessageObject message;

    public RcvMsgEvent(Object source, MessageObject message) {
        super(source);
        this.message = message;
    }

    public MessageObject getMessage() {
        return message;
    }
}
