package cz.cuni.pogamut.server;

import gameworld.World;

/** Stand-in for the client API: the control connection of a server, for text commands (see World.command). */
public class ServerConnection {
    private final UTServer server;

    ServerConnection(UTServer server) {
        this.server = server;
    }

    /** Sends the command and returns the server's reply. */
    public String sendCommandToGB(String command) {
        World w = server.getWorld();
        return w.command(null, command);
    }
}
