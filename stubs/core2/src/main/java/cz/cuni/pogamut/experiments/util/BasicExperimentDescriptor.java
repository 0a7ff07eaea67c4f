package cz.cuni.pogamut.experiments.util;

import cz.cuni.pogamut.Client.Agent;
import cz.cuni.pogamut.exceptions.PogamutException;
import cz.cuni.pogamut.experiments.Experiment;
import cz.cuni.pogamut.experiments.ExperimentDescriptor;
import cz.cuni.pogamut.server.UTServer;

import java.io.Serializable;

/** Stand-in for the client API: an experiment of bots (made by a bot creator) that play for a length of game time. */
public class BasicExperimentDescriptor extends ExperimentDescriptor {

    /** Makes the bots of the experiment; it travels with the descriptor. */
    public static abstract class BotCreator implements Serializable {
        public abstract Agent[] createBots(UTServer server) throws PogamutException;
    }

    private final BotCreator botCreator;
    /** Milliseconds of game time. */
    protected long experimentLength;

    public BasicExperimentDescriptor(BotCreator botCreator, long experimentLength) {
        this.botCreator = botCreator;
        this.experimentLength = experimentLength;
    }

    public BotCreator getBotCreator() {
        return botCreator;
    }

    public long getExperimentLength() {
        return experimentLength;
    }

    public Experiment createExperiment(UTServer server) {
        return new BasicExperiment(this, server);
    }
}
