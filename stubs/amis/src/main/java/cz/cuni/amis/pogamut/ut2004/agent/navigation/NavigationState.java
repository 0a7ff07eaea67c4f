package cz.cuni.amis.pogamut.ut2004.agent.navigation;

/** Stand-in for the bot library: what the navigation is doing. */
public enum NavigationState {
    NAVIGATING, TARGET_REACHED, STUCK, PATH_COMPUTATION_FAILED, STOPPED
}
