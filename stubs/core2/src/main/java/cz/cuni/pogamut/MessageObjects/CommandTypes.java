package cz.cuni.pogamut.MessageObjects;

/** Stand-in for the client API: the kinds of commands an agent sends. */
public enum CommandTypes {
    INIT, RUN_TO, STRAFE_TO, TURN_TO, TURN_HORIZONTAL, JUMP, SHOOT, STOP_SHOOT, CHANGE_WEAPON, RESPAWN,
    CONFIGURE, TRACE, MESSAGE, PATH_REQUEST, REACH_CHECK, RAW
}
