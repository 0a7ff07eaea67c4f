package cz.cuni.pogamut.Client;

/** Stand-in for the client API: hears messages from the server. */
public interface RcvMsgListener {
    void receiveMessage(RcvMsgEvent e);
}
