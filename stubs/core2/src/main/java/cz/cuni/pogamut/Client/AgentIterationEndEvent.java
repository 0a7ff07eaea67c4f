package cz.cuni.pogamut.Client;

import java.util.EventObject;

/** Stand-in for the client API: an agent (the source) has finished a logic iteration. */
public class AgentIterationEndEvent extends EventObject {
    public AgentIterationEndEvent(Agent agent) {
        super(agent);
    }
}
