package cz.cuni.pogamut.server;

/** Stand-in for the client API: the state of a game server as its connection sees it. */
public enum UTServerState {
    DISCONNECTED, RUNNING, PAUSED, TERMINATED
}
