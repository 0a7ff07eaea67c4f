/*
 * An Experiment that plays no game. Stages one and three only log, and stage two wraps AgentStats
 * for a newly created Agent, never connected to the server here, in a StatResult and terminates at
 * once. StatResult's toString adds the stats text to the base result text.
 */
package cz.cuni.ga.evolution.test;

import cz.cuni.pogamut.Client.Agent;
import cz.cuni.pogamut.Client.AgentStats;
import cz.cuni.pogamut.experiments.Experiment;
import cz.cuni.pogamut.experiments.ExperimentDescriptor;
import cz.cuni.pogamut.experiments.ExperimentResult;
import cz.cuni.pogamut.server.UTServer;
import cz.cuni.utils.Settings;

public class TestExperiment extends Experiment{
    public static class StatResult extends ExperimentResult {
        public StatResult(AgentStats stats) {
            this.stats = stats;
        }
        public AgentStats stats = null;
        @Override
        public String toString(){
            // Throws a NullPointerException if stats is null; stageTwoStart always passes non-null
            // stats.
            return super.toString() + " " + stats.toString();
        }
    }
    public TestExperiment(ExperimentDescriptor experimentDescriptor, UTServer server) {
        super(experimentDescriptor, server);
    }

    @Override
    protected void stageOneInit() throws Exception {
            getLogger().info("Experiment initialized.");
    }

    @Override
    protected void stageTwoStart() throws Exception {
        // Platform debug is switched off before the agent is created.
        Settings.set(Settings.Setting.PLATFORM_DEBUG, false);
        Agent agent = new Agent();
        AgentStats stat = new AgentStats(agent);
        
        setResultAndTerminate(new StatResult(stat));
        
    }

    @Override
    protected void stageThreeFinish() {
        getLogger().info("Experiment finished.");
    }
    
    public static void main(String[] args) {
    }

    
}
