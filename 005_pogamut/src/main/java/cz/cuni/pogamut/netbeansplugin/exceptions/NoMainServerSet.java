package cz.cuni.pogamut.netbeansplugin.exceptions;

import cz.cuni.pogamut.exceptions.PogamutException;

/**
 * Thrown when a bot is to connect to the main server and the user has chosen none.
 */
public class NoMainServerSet extends PogamutException {

    public NoMainServerSet(String message) {
        super(message);
    }
}
