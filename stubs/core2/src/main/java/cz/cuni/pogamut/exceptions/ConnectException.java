package cz.cuni.pogamut.exceptions;

/** Stand-in for the client API: a connection to the server failed. */
public class ConnectException extends PogamutException {
    public ConnectException(String message) {
        super(message);
    }

    public ConnectException(String message, Throwable cause) {
        super(message, cause);
    }
}
