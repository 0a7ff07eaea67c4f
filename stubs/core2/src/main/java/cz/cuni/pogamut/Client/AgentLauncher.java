package cz.cuni.pogamut.Client;

import java.net.URI;

/** Stand-in for the client API: connects an agent to the server at a URI (ut://host[:port]) and starts it. */
public class AgentLauncher {
    private final Agent agent;
    private final URI uri;

    /** The flag asked for a local parser; the stand-in has only the one in-process connection. */
    public AgentLauncher(Agent agent, URI uri, boolean localParser) {
        this.agent = agent;
        this.uri = uri;
    }

    public void launch() {
        try {
            agent.bindLocalParser(uri);
            agent.startAgent(agent.getName());
        } catch (Exception e) {
            throw new IllegalStateException("Cannot launch " + agent.getName() + " at " + uri, e);
        }
    }
}
