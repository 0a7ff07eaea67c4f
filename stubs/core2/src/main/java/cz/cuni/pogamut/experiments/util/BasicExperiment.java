package cz.cuni.pogamut.experiments.util;

import cz.cuni.pogamut.Client.Agent;
import cz.cuni.pogamut.Client.AgentStats;
import cz.cuni.pogamut.experiments.Experiment;
import cz.cuni.pogamut.experiments.ExperimentDescriptor;
import cz.cuni.pogamut.experiments.ExperimentResult;
import cz.cuni.pogamut.experiments.TimerTask;
import cz.cuni.pogamut.server.UTServer;

import java.util.Arrays;

/**
 * Stand-in for the client API: connects the descriptor's bots, keeps stats of each (stats[i]
 * belongs to agents[i]) and ends after the descriptor's length of game time, or at terminate(),
 * with the stats as its result.
 */
public class BasicExperiment extends Experiment {

    /** The stats of the bots, in the order the bot creator made them. */
    public static class StatResult extends ExperimentResult {
        public AgentStats[] stats;

        public StatResult(AgentStats[] stats) {
            this.stats = stats;
        }

        @Override
        public String toString() {
            return super.toString() + " " + Arrays.toString(stats);
        }
    }

    protected Agent[] agents;
    protected AgentStats[] stats;
    protected TimeProvider timeProvider;

    public BasicExperiment(ExperimentDescriptor descriptor, UTServer server) {
        super(descriptor, server);
        timeProvider = new TimeProvider(server);
    }

    @Override
    protected void stageOneInit() throws Exception {
        getLogger().info("Experiment initialized.");
    }

    @Override
    protected void stageTwoStart() throws Exception {
        BasicExperimentDescriptor d = (BasicExperimentDescriptor) getDescriptor();
        agents = d.getBotCreator().createBots(getServer());
        stats = new AgentStats[agents.length];
        for (int i = 0; i < agents.length; i++) {
            getServer().connectBot(agents[i]);
            stats[i] = new AgentStats(agents[i]);
        }
        stageTwoPostAgentConnect();
        schedule(new TimerTask() {
            public void run() {
                terminate();
            }
        }, d.getExperimentLength());
        getLogger().info("Experiment started.");
    }

    /** Runs after the bots are connected, before the experiment's time starts to count. */
    protected void stageTwoPostAgentConnect() {
    }

    /** Disconnects the bots and ends the experiment with their stats. */
    protected void terminate() {
        for (Agent a : agents) a.disconnect();
        setResultAndTerminate(new StatResult(stats));
    }

    @Override
    protected void stageThreeFinish() {
        getLogger().info("Experiment finished.");
    }
}
