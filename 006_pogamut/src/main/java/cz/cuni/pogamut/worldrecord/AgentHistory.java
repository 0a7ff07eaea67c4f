/*
 * Records a controlled agent's own path: on each SELF message the agent's current location from
 * its memory is stamped with the current time and passed to the inherited path.
 */
package cz.cuni.pogamut.worldrecord;

import cz.cuni.pogamut.Client.Agent;
import cz.cuni.pogamut.Client.RcvMsgEvent;
import cz.cuni.pogamut.Client.RcvMsgListener;
import cz.cuni.pogamut.MessageObjects.MessageType;

import java.util.Date;

public class AgentHistory extends EntityHistory implements RcvMsgListener {
    Agent m_agent;
    AgentHistory(Agent agent) {
        m_agent = agent;
    }
    
    /**
     * The type check repeats the SELF filter that WorldHistory registers this listener with.
     */
    public void receiveMessage(RcvMsgEvent event) {
        if (event.getMessage().getType() == MessageType.SELF)  {
            setLocation(new Date(), m_agent.getMemory().getAgentLocation());
        }
    }
}
