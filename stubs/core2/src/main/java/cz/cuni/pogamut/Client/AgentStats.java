/*
 * Counts only from messages that the simulated world delivers in-process. At each END it reads
 * team scores directly from that world, taken relative to the first END it saw, and they stay 0
 * when the agent has no world. A no-argument instance never counts anything.
 */
package cz.cuni.pogamut.Client;

import cz.cuni.pogamut.MessageObjects.BotDamaged;
import cz.cuni.pogamut.MessageObjects.MessageType;
import cz.cuni.pogamut.MessageObjects.PlayerDamaged;
import cz.cuni.pogamut.MessageObjects.PlayerKilled;

import java.io.Serializable;

/**
 * Stand-in for the client API: what an agent achieved from the moment these stats were made:
 * frags, deaths, damage caused and suffered, wall hits and the team scores gained (its own team
 * and the other one). It keeps counting while the agent plays; saved or sent, it keeps the values.
 */
public class AgentStats implements Serializable {
    protected int frags, deaths, damageCaused, damageSuffered, teamScore, enemyTeamScore, wallHits;
    protected Object extra;
    private int teamScoreBase = -1, enemyTeamScoreBase;

    public AgentStats() {
    }

    public AgentStats(final Agent agent) {
        agent.getBody().addRcvMsgListener(new RcvMsgListener() {
            public void receiveMessage(RcvMsgEvent e) {
                count(agent, e);
            }
        });
    }

    private synchronized void count(Agent agent, RcvMsgEvent e) {
        switch (e.getMessage().type) {
            case PLAYER_KILLED:
                if (((PlayerKilled) e.getMessage()).killerID == agent.getMemory().getAgentID()) frags++;
                break;
            case BOT_KILLED:
                deaths++;
                break;
            case BOT_DAMAGED:
                damageSuffered += ((BotDamaged) e.getMessage()).damage;
                break;
            case PLAYER_DAMAGED:
                damageCaused += ((PlayerDamaged) e.getMessage()).damage;
                break;
            case WALL_COLLISION:
                wallHits++;
                break;
            case END:
                if (agent.world == null) break;
                int team = agent.getMemory().getAgentTeam();
                int own = agent.world.teamScore(team), other = agent.world.teamScore(1 - team);
                if (teamScoreBase < 0) {
                    teamScoreBase = own;
                    enemyTeamScoreBase = other;
                }
                teamScore = own - teamScoreBase;
                enemyTeamScore = other - enemyTeamScoreBase;
                break;
            default:
        }
    }

    /** Adds the other's values to these. */
    public synchronized void plus(AgentStats other) {
        frags += other.getFrags();
        deaths += other.getDeaths();
        damageCaused += other.getDamageCaused();
        damageSuffered += other.getDamageSuffered();
        teamScore += other.getTeamScore();
        enemyTeamScore += other.getEnemyTeamScore();
        wallHits += other.getWallHits();
    }

    public synchronized int getFrags() { return frags; }
    public synchronized int getDeaths() { return deaths; }
    public synchronized int getDamageCaused() { return damageCaused; }
    public synchronized int getDamageSuffered() { return damageSuffered; }
    public synchronized int getTeamScore() { return teamScore; }
    public synchronized int getEnemyTeamScore() { return enemyTeamScore; }
    public synchronized int getWallHits() { return wallHits; }
    public synchronized Object getExtra() { return extra; }

    @Override
    public synchronized String toString() {
        return "frags " + frags + " deaths " + deaths + " damageCaused " + damageCaused + " damageSuffered "
                + damageSuffered + " teamScore " + teamScore + " enemyTeamScore " + enemyTeamScore + " wallHits "
                + wallHits + (extra != null ? " extra " + extra : "");
    }
}
