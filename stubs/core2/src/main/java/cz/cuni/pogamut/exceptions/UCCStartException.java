package cz.cuni.pogamut.exceptions;

/** Stand-in for the client API: a local game server could not be started. */
public class UCCStartException extends PogamutException {
    public UCCStartException(String message) {
        super(message);
    }

}
