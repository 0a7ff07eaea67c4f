package cz.cuni.pogamut.MessageObjects;

/** Stand-in for the client API: something the agent may or may not see now. */
public interface Visible {
    boolean getVisibility();
}
