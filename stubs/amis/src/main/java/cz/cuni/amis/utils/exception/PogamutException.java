package cz.cuni.amis.utils.exception;

/** Stand-in for the bot library: the library's unchecked failure. */
public class PogamutException extends RuntimeException {

    public PogamutException(String message, Throwable cause) {
        super(message, cause);
    }
}
