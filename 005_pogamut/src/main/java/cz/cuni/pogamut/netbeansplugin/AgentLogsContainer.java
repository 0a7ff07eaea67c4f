package cz.cuni.pogamut.netbeansplugin;

import cz.cuni.pogamut.Client.Agent;
import cz.cuni.pogamut.netbeansplugin.logging.InProxy;
import cz.cuni.pogamut.netbeansplugin.logging.LogProxy;
import cz.cuni.pogamut.netbeansplugin.logging.OutProxy;

/**
 * The log sources of one connected bot: the messages it receives, the commands it sends and its
 * own log.
 */
public class AgentLogsContainer {

    protected final InProxy inProxy;
    protected final OutProxy outProxy;
    protected final LogProxy userLog;

    public AgentLogsContainer(Agent agent) {
        inProxy = new InProxy(agent);
        outProxy = new OutProxy(agent);
        userLog = new LogProxy(agent.getLogger());
    }

    public InProxy getInProxy() {
        return inProxy;
    }

    public OutProxy getOutProxy() {
        return outProxy;
    }

    public LogProxy getUserLog() {
        return userLog;
    }
}
