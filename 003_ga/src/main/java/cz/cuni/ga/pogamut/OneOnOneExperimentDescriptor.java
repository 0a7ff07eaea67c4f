/*
 * Describes a one-on-one experiment: the behaviour function for the agent under test, an optional
 * creator for its opponents and the match length. createExperiment turns these values into a
 * OneOnOneExperiment that reads them back.
 */
package cz.cuni.ga.pogamut;

import cz.cuni.ga.behaviours.BehFunction;
import cz.cuni.ga.pogamut.bot.Hunter;
import cz.cuni.pogamut.exceptions.PogamutException;
import cz.cuni.pogamut.experiments.Experiment;
import cz.cuni.pogamut.experiments.ExperimentDescriptor;
import cz.cuni.pogamut.server.UTServer;

import java.io.Serializable;

public class OneOnOneExperimentDescriptor extends ExperimentDescriptor {
    @SuppressWarnings("serial")
    public final static class HunterCreator extends BotCreator {

        @Override
        public void connectBots(UTServer server) throws PogamutException {
            server.connectBot(new Hunter());
        }
        
    }
    
    /**
     * Implements Serializable, so any field a subclass adds must be serializable as well.
     */
    public static abstract class BotCreator implements Serializable {
        public abstract void connectBots(UTServer server) throws PogamutException;
    }
    
    public OneOnOneExperimentDescriptor(BehFunction function,
            BotCreator creator, long experimentLength) {
        this.function = function;
        this.botCreator = creator;
        this.experimentLength = experimentLength;
    }
    
    public BehFunction function = null;
    
    public BotCreator botCreator = null;
    
    /**
     * The default is always replaced, because the only constructor sets this field.
     */
    public long experimentLength = 10000;

    public Experiment createExperiment(UTServer server) {
        return new OneOnOneExperiment(this, server);
    }
}
