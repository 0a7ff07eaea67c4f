package cz.cuni.pogamut.Client;

/** Stand-in for the client API: hears the end of each logic iteration of an agent. */
public interface AgentIterationEndListener {
    void iterationEnds(AgentIterationEndEvent event);
}
