package cz.cuni.pogamut.Client;

/** Stand-in for the client API: hears the commands an agent sends. */
public interface SendCmdListener {
    void receiveMessage(SendCmdEvent e);
}
