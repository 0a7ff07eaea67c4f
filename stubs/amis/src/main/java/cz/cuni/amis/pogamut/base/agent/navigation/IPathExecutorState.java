package cz.cuni.amis.pogamut.base.agent.navigation;

/** Stand-in for the bot library: a state of a path executor, as its flag reports it. */
public interface IPathExecutorState {
    PathExecutorState getState();
}
