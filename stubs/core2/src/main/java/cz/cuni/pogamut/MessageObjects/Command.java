package cz.cuni.pogamut.MessageObjects;

/** Stand-in for the client API: a command the agent sent to the server, as text. */
public class Command implements java.io.Serializable {
    private final CommandTypes type;
    private final String text;

    public Command(CommandTypes type, String text) {
        this.type = type;
        this.text = text;
    }

    public CommandTypes getType() {
        return type;
    }

    @Override
    public String toString() {
        return text;
    }
}
