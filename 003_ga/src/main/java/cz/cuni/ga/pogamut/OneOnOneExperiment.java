/*
 * Runs one timed match in which a FunctionalAgent built from the descriptor's behaviour function
 * plays on the server, optionally against bots from the descriptor's creator. stageTwoStart
 * connects the bots, attaches listeners that log kills, damage and a running score, and schedules
 * a timer task. After the descriptor's experimentLength, that task disconnects everything, clears
 * the server and ends the experiment with the agent's AgentStats as the result.
 */
package cz.cuni.ga.pogamut;

import cz.cuni.ga.behaviours.FunctionalAgent;
import cz.cuni.pogamut.Client.AgentIterationEndEvent;
import cz.cuni.pogamut.Client.AgentIterationEndListener;
import cz.cuni.pogamut.Client.AgentStats;
import cz.cuni.pogamut.Client.RcvMsgEvent;
import cz.cuni.pogamut.Client.RcvMsgListener;
import cz.cuni.pogamut.MessageObjects.MessageType;
import cz.cuni.pogamut.MessageObjects.PlayerDamaged;
import cz.cuni.pogamut.MessageObjects.PlayerKilled;
import cz.cuni.pogamut.experiments.Experiment;
import cz.cuni.pogamut.experiments.ExperimentDescriptor;
import cz.cuni.pogamut.experiments.ExperimentResult;
import cz.cuni.pogamut.experiments.TimerTask;
import cz.cuni.pogamut.server.UTServer;
import cz.cuni.utils.Settings;

public class OneOnOneExperiment extends Experiment {
    /**
     * Result that carries the AgentStats gathered during the match; the timer in stageTwoStart
     * always supplies a non-null stats object.
     */
    public static class StatResult extends ExperimentResult {
        public StatResult(AgentStats stats) { this.stats = stats;}
        
        public AgentStats stats = null;

        @Override
        public String toString() {
            // Appends the stats text to the base result text; stats must not be null here.
            return super.toString() + " "+ stats.toString();
        }
        
    }
    
    public OneOnOneExperiment(ExperimentDescriptor descriptor, UTServer server) {
        super(descriptor, server);
    }
    
    @Override
    protected void stageOneInit() throws Exception {
        getLogger().info("Experiment initialized.");
    }
    
    @Override
    protected void stageTwoStart() throws Exception {
        Settings.set(Settings.Setting.PLATFORM_DEBUG, false);
        
        // The descriptor must be a OneOnOneExperimentDescriptor, or this cast throws
        // ClassCastException.
        final OneOnOneExperimentDescriptor desc = (OneOnOneExperimentDescriptor)getDescriptor();
        final FunctionalAgent agent = new FunctionalAgent(desc.function);
        // Opponents are connected before the agent; with no creator the agent plays alone.
        if (desc.botCreator != null) { desc.botCreator.connectBots(getServer()); }
        // wait a bit before connecting the agent
        Thread.sleep(1000);
        
        // include experiment speed
        agent.logicFrequency *= desc.getExperimentSpeed();
        // logicFrequency is scaled by the experiment speed before connecting, so a speed of 2
        // doubles how often the agent's logic runs.
        getServer().connectBot(agent);
                                              
        // Stats are bound to the agent once it is connected; the score log and the final result
        // both read this same object.
        final AgentStats stats = new AgentStats(agent);
        
        agent.getBody().addTypedRcvMsgListener(new RcvMsgListener() {
           public void receiveMessage(RcvMsgEvent e) {
                PlayerKilled killed = (PlayerKilled)e.getMessage();
                // Logs only kills whose killerID equals the agent's own ID.
                if (killed.killerID == agent.getMemory().getAgentID()) {
                     getLogger().info("Hunter killed someone");
                }
            }
        }, MessageType.PLAYER_KILLED);
        
        agent.getBody().addTypedRcvMsgListener(new RcvMsgListener() {
           public void receiveMessage(RcvMsgEvent e) {
                PlayerDamaged damaged = (PlayerDamaged)e.getMessage();
                // Logs the damage amount only when hitID is not the agent's own ID.
                if (damaged.hitID != agent.getMemory().getAgentID()) {
                    getLogger().info("Caused damage: "+damaged.damage);
                }
            }
        }, MessageType.PLAYER_DAMAGED);
        
        agent.addIterationEndListener(new AgentIterationEndListener() {
            public void iterationEnds(AgentIterationEndEvent event) {
                // Score is 5 times the team score difference plus frags minus deaths, so team 2 vs
                // 1 with 3 frags and 1 death gives 5*1+3-1 = 7.
                getLogger().severe("SCORE: "+(5.0 * (stats.getTeamScore() - stats.getEnemyTeamScore()) + stats.getFrags() - stats.getDeaths()));
            }
        });
        
        this.schedule(new TimerTask() {
            public void run() {
                getLogger().info(stats.toString());
                // The agent is disconnected first, then every other bot, and the server is sent
                // CLEAR before the result is set and the experiment terminates.
                agent.disconnect();
                getServer().disconnectAllBots();
                getServer().getConnection().sendCommandToGB("CLEAR");
                setResultAndTerminate(new StatResult(stats));
            }
        }, ((OneOnOneExperimentDescriptor)getDescriptor()).experimentLength);
        
        getLogger().info("Experiment started.");
    }
    
    @Override
    protected void stageThreeFinish() {
        getLogger().info("Experiment finished.");        
    }
    
    public static void main(String args[]) {
        
    }
}
