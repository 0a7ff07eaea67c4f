package cz.cuni.pogamut.exceptions;

/** Stand-in for the client API: the platform's checked failure. */
public class PogamutException extends Exception {
    public PogamutException(String message) {
        super(message);
    }

    public PogamutException(String message, Throwable cause) {
        super(message, cause);
    }
}
