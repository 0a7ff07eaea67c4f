/*
 * Entity history tied to a Player; its path is filled by PlayerObserver.
 */
package cz.cuni.pogamut.worldrecord;

import cz.cuni.pogamut.MessageObjects.Player;

public class PlayerHistory extends EntityHistory {

    Player m_player;
    
    PlayerHistory(Player player) {
        m_player = player;
    }
    
}
