package cz.cuni.pogamut.server;

import cz.cuni.pogamut.exceptions.UCCStartException;

import java.net.URI;
import java.util.concurrent.atomic.AtomicInteger;

/** Stand-in for the client API: starts a local game server (a simulated match at its own address). */
public class UCCWrapper {
    private static final AtomicInteger PORTS = new AtomicInteger(7777);
    private final UTServer server = new UTServer();

    private UCCWrapper(int port) {
        server.setGamebotsBotURI(URI.create("ut://localhost:" + port));
        server.setGamebotsControlConnectionURI(URI.create("ut://localhost:" + (port + 1)));
    }

    /** A server on this port; 0 picks a free one. */
    public static UCCWrapper create(int port) throws UCCStartException {
        return new UCCWrapper(port != 0 ? port : PORTS.getAndAdd(2));
    }

    /** The server, not yet connected. */
    public UTServer getUTServer() {
        return server;
    }
}
