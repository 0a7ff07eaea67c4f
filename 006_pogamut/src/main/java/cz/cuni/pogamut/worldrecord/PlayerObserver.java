/*
 * Listens to the server's messages for a WorldHistory. On each END message it takes a server info
 * snapshot and records each listed player's location into the history entry with the same
 * UnrealID. start and stop add and remove this listener on that same server.
 */
package cz.cuni.pogamut.worldrecord;

import cz.cuni.pogamut.Client.RcvMsgEvent;
import cz.cuni.pogamut.Client.RcvMsgListener;
import cz.cuni.pogamut.MessageObjects.MessageType;
import cz.cuni.pogamut.MessageObjects.Player;
import cz.cuni.pogamut.MessageObjects.Triple;
import cz.cuni.pogamut.server.UTServerInfoSnapshot;

import java.util.Date;

class PlayerObserver implements RcvMsgListener {
    WorldHistory m_history;
    
    PlayerObserver(WorldHistory history) {
        m_history = history;
    }
    
    public void receiveMessage(RcvMsgEvent event) {
        // One timestamp per message, so all players updated from one snapshot share the same time.
        Date date = new Date();        
        if (event.getMessage().type==MessageType.END) {
            UTServerInfoSnapshot info = m_history.m_server.getInfo();
            System.out.println("Got snapshot "+info.getPlayers().size());
            for (Player player : info.getPlayers()) {
               // Players with no entry under their UnrealID are skipped rather than added.
               EntityHistory history = m_history.m_bots.get(player.UnrealID);
               if (history != null) {
                   history.setLocation(date,new Triple(player.location));
               }
            }
        }
    }
    
    void start() {
        m_history.m_server.addRcvMsgListener(this);
    }
    
    void stop() {
        m_history.m_server.removeRcvMsgListener(this);
    }
}
