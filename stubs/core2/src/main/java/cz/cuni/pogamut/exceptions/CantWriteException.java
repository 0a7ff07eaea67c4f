package cz.cuni.pogamut.exceptions;

/** Stand-in for the client API: a command could not be sent to the server. */
public class CantWriteException extends PogamutException {
    public CantWriteException(String message) {
        super(message);
    }

}
