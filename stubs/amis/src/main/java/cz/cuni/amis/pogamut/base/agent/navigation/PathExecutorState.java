package cz.cuni.amis.pogamut.base.agent.navigation;

/** Stand-in for the bot library: what a path executor is doing; each value is also the state object its flag reports. */
public enum PathExecutorState implements IPathExecutorState {
    IDLE, FOLLOW_PATH_CALLED, PATH_COMPUTATION_FAILED, TARGET_REACHED, STUCK, STOPPED;

    public PathExecutorState getState() {
        return this;
    }
}
