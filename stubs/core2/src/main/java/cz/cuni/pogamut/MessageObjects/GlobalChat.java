package cz.cuni.pogamut.MessageObjects;

/** Stand-in for the client API: somebody said something to everybody. */
public class GlobalChat extends MessageObject {
    public int ID;
    public String name;
    public String text;

    public GlobalChat() {
        super(MessageType.GLOBAL_CHAT);
    }
}
