package cz.cuni.amis.pogamut.ut2004.agent.navigation;

import cz.cuni.amis.utils.exception.PogamutException;

/** Stand-in for the bot library: a path could not be computed in time. */
public class UT2004AStarPathTimeoutException extends PogamutException {
    public UT2004AStarPathTimeoutException(String message) {
        super(message, null);
    }
}
