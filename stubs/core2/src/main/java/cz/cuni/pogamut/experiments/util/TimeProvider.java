package cz.cuni.pogamut.experiments.util;

import cz.cuni.pogamut.server.UTServer;

/** Stand-in for the client API: the game time of an experiment's server. */
public class TimeProvider {
    private final UTServer server;

    public TimeProvider(UTServer server) {
        this.server = server;
    }

    /** Milliseconds of game time. */
    public long getSimulationTime() {
        return (long) (server.getWorld().time() * 1000);
    }
}
