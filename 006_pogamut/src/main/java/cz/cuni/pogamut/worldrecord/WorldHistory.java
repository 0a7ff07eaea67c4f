/*
 * Records movement histories for the entities on a UTServer, keyed by UnrealID. startRecording
 * installs a PlayerObserver for server snapshots, subscribes to bots entering and leaving, and
 * seeds an AgentHistory per controlled agent and a PlayerHistory per listed player. stopRecording
 * removes these subscriptions. Agent entries get SELF updates from the agent's body, and any entry
 * also gets snapshot positions from the observer.
 */
package cz.cuni.pogamut.worldrecord;

import cz.cuni.pogamut.Client.Agent;
import cz.cuni.pogamut.MessageObjects.MessageType;
import cz.cuni.pogamut.MessageObjects.Player;
import cz.cuni.pogamut.server.BotEnteredWorldListener;
import cz.cuni.pogamut.server.BotLeftWorldListener;
import cz.cuni.pogamut.server.UTServer;

import java.util.HashMap;
import java.util.Map;

public class WorldHistory implements BotEnteredWorldListener, BotLeftWorldListener {

    /**
     * One history per UnrealID; a later put under the same ID replaces the earlier entry, so if an
     * agent's ID is also among the players, the PlayerHistory put afterwards replaces its
     * AgentHistory.
     */
    Map<String, EntityHistory> m_bots = new HashMap<String, EntityHistory>();
    UTServer m_server;
    PlayerObserver m_observer;

    public WorldHistory(UTServer server) {
        m_server = server;
    }

    /**
     * Start recording history for world objects. 
     */
    public void startRecording() {
        // The observer is created here, so stopRecording must only be called after startRecording.
        m_observer = new PlayerObserver(this);
        m_observer.start();
        m_server.addBotEnteredWorldListener(this);
        m_server.addBotLeftWorldListener(this);

        
        // Seeding covers entities already present; later arrivals come through the botEnteredWorld
        // callbacks.
        for (Agent agent : m_server.getInfo().getBots()) {
            AgentHistory agentHistory = new AgentHistory(agent);
            m_bots.put(agent.getMemory().getAgentUnrealID(), agentHistory);
            agent.getBody().addTypedRcvMsgListener(agentHistory, MessageType.SELF);
        }
        for (Player player : m_server.getInfo().getPlayers()) {
            m_bots.put(player.UnrealID, new PlayerHistory(player));
        }
    }

    public void stopRecording() {
        m_server.removeBotEnteredWorldListener(this);
        m_server.removeBotLeftWorldListener(this);
        // Only AgentHistory entries have a listener on an agent body, so only those are
        // unregistered; the map is kept, preserving the recorded paths.
        for (EntityHistory entityHistory : m_bots.values()) {
            if (entityHistory instanceof AgentHistory) {
                ((AgentHistory) entityHistory).m_agent.getBody().removeTypedRcvMsgListener((AgentHistory) entityHistory, MessageType.SELF);
            }
        }
        m_observer.stop();
    }
    
    // <editor-fold defaultstate="collapsed" desc=" BotEnteredWorldListener + BotLeftWorldListener ">
    
    public void botEnteredWorld(String unrealID) {
        // A plain player gets an entry only if the current snapshot already lists its ID;
        // otherwise nothing is recorded for it.
        System.out.println(">>> botEnteredWorld(String unrealID)"+unrealID);
        for (Player player : m_server.getInfo().getPlayers()) {
            if (player.UnrealID.equals(unrealID)) {
                m_bots.put(unrealID, new PlayerHistory(player));
                return;
            }
        }
    }
    
    public void botEnteredWorld(Agent agent) {
        System.out.println(">>> botEnteredWorld(Agent agent)"+agent.getMemory().getAgentUnrealID());
        AgentHistory agentHistory = new AgentHistory(agent);
        m_bots.put(agent.getMemory().getAgentUnrealID(), agentHistory);
        agent.getBody().addTypedRcvMsgListener(agentHistory, MessageType.SELF); 
    }

    public void botLeftWorld(String unrealID) {
        // Not an agent's entry, so nothing listens for it; the entry stays.
        System.out.println(">>> botLeftWorld(unrealID) "+unrealID+" not an AgentHistory "+m_bots.get(unrealID));
    }

    public void botLeftWorld(Agent agent) {
        // Only the body listener is removed; the entry stays in the map, so its path is kept and
        // snapshot updates still reach it while the ID is listed.
        EntityHistory entityHistory = m_bots.get(agent.getMemory().getAgentUnrealID());
        if (entityHistory instanceof AgentHistory) {
            agent.getBody().removeTypedRcvMsgListener((AgentHistory) entityHistory, MessageType.SELF);
        }
        else {
            System.out.println(">>> botLeftWorld(unrealID) "+agent.getMemory().getAgentUnrealID()+" not an AgentHistory "+entityHistory.toString());
        }
    }
    
    // </editor-fold>
}
