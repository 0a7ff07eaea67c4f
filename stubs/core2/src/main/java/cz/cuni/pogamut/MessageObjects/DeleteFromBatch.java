package cz.cuni.pogamut.MessageObjects;

/** Stand-in for the client API: an object of the previous batch is not in this one. */
public class DeleteFromBatch extends MessageObject {
    public int ID;
    public MessageType msgType;

    public DeleteFromBatch() {
        super(MessageType.DELETE_FROM_BATCH);
    }
}
