/*
 * A Function that can reach a FunctionalAgent. FunctionalAgent sets the agent by walking its tree
 * through reflection. memory() and body() delegate to that agent.
 */
package cz.cuni.ga.behaviours;

import cz.cuni.ga.function.Function;
import cz.cuni.pogamut.Client.AgentBody;
import cz.cuni.pogamut.Client.AgentMemory;

/**
 * Function with the ability to refer to agent
 * @param <T>
 */
public abstract class AgentFunction<T> extends Function<T>{

    /**
     * Excluded from Java serialization. It stays null until setAgent is called, and memory() and
     * body() throw NullPointerException before then.
     */
    private transient FunctionalAgent agent = null;

    protected FunctionalAgent getAgent() {
        return agent;
    }

    protected AgentMemory memory() {
        return agent.getMemory();
    }

    protected AgentBody body() {
        return agent.getBody();
    }
    
    public void setAgent(FunctionalAgent agent) {
        this.agent = agent;
    }

}
