package cz.cuni.pogamut.Client;

import cz.cuni.pogamut.MessageObjects.Command;

import java.util.EventObject;

/** Stand-in for the client API: a command sent to the server. */
public class SendCmdEvent extends EventObject {
    private final Command command;

    public SendCmdEvent(Object source, Command command) {
        super(source);
        this.command = command;
    }

    public Command getMessage() {
        return command;
    }
}
