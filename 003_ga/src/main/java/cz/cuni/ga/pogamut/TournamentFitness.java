/*
 * Scores a population by a round-robin tournament in which every pair of individuals plays one
 * match. createdDescriptors adds the matches row by row, and getMatchIndex maps a pair back to its
 * position in that order. computeFitness sums statToFitness over an individual's N-1 matches and
 * reads the population field, so that field must be set before it is called. An optional observer
 * is fed each match's stats for the individual and is then told the tally has ended.
 */
package cz.cuni.ga.pogamut;

import cz.cuni.ga.SuspiciousResult;
import cz.cuni.ga.behaviours.BehFunction;
import cz.cuni.ga.behaviours.FunctionalAgent;
import cz.cuni.ga.function.Function;
import cz.cuni.pogamut.Client.Agent;
import cz.cuni.pogamut.Client.AgentStats;
import cz.cuni.pogamut.exceptions.PogamutException;
import cz.cuni.pogamut.experiments.ExperimentDescriptor;
import cz.cuni.pogamut.experiments.ExperimentExecutor;
import cz.cuni.pogamut.experiments.ExperimentHandle;
import cz.cuni.pogamut.experiments.util.BasicExperiment;
import cz.cuni.pogamut.experiments.util.BasicExperimentDescriptor;
import cz.cuni.pogamut.server.UTServer;

import java.io.Serializable;
import java.util.List;
import java.util.logging.Logger;

/**
 * This fitness implements round robin tournament (so everyone plays against everyone
 * else).
 */
public abstract class TournamentFitness extends PogamutExperimentFitness implements Serializable {
    
    
    /**
     * experimentLength is passed unchanged to every BasicExperimentDescriptor this class creates.
     */
    public TournamentFitness(ExperimentExecutor executor, Logger log, int experimentLength) {
        super(executor, log);
        this.experimentLength = experimentLength;
    }
    
    protected int experimentLength = -1;
    
    public static class OoOBotCreator extends BasicExperimentDescriptor.BotCreator {
        BehFunction first = null;
        BehFunction second = null;
        
        /**
         * first becomes the team 0 bot and second the team 1 bot.
         */
        public OoOBotCreator(BehFunction first, BehFunction second) {
            this.first = first;
            this.second = second;
        }
        
        @Override
        public Agent [] createBots(UTServer server) throws PogamutException {
            Agent a = new FunctionalAgent(first);
            Agent b = new FunctionalAgent(second);
            a.getBody().initializer.setTeam(0);
            b.getBody().initializer.setTeam(1);
            
            return new Agent[] { a, b };
        }
    
    }
    
    /**
     * For N individuals this adds N(N-1)/2 matches, ordered (0,1),(0,2)…(0,N-1),(1,2)…; every
     * element must be a BehFunction or the cast throws.
     */
    public void createdDescriptors(List<Function> population, List<ExperimentDescriptor> descriptors) {
        for (int i = 0; i < population.size(); i++) {
            for (int j = i+1; j < population.size(); j++) {
                // The lower index is always passed first, so it plays on team 0.
                BehFunction first = (BehFunction)population.get(i);
                BehFunction second = (BehFunction)population.get(j);
                descriptors.add(new BasicExperimentDescriptor(
                        new OoOBotCreator(first, second), experimentLength));
            }
        }
    }
    
    /**
     * Returns -1 for i == j and swaps the arguments so the larger index comes first. With j as the
     * smaller index, the position is N*j - j*(j+3)/2 + i - 1. For N=4, the pair (3,1) gives 4 - 2
     * + 3 - 1 = 4, matching (1,3) as the fifth descriptor created.
     */
    protected int getMatchIndex(int i, int j, int N) {
        // first index is zero
        // fucking triangular numbers
        if (i == j) return -1;
        if (i < j) return getMatchIndex(j, i, N);
        return N*j-j*(j+3)/2+i-1;       
    }
    
    protected abstract double statToFitness(AgentStats stats);
    
    protected double computeFitness(int individualIndex, ExperimentHandle[] handles) throws SuspiciousResult {
        // Holds the population size N; the loop below visits each of the N-1 opponents.
        int matches = population.size();
        double fit = 0.0;
        
        int matchIx = -1;
        int botMatchId = -1;
        BasicExperiment.StatResult res = null;
        
        FitnessComputingObserver observer = createFitnessComputingObserver(individualIndex);
        
        for (int i = 0; i < matches; i++) { 
            if (i == individualIndex) continue;
            // The lower-indexed individual was passed first to OoOBotCreator, so it reads stats
            // slot 0, and the other individual reads slot 1.
            botMatchId = individualIndex < i ? 0 : 1;
            matchIx = getMatchIndex(individualIndex, i, matches);            
            ExperimentHandle handle = handles[matchIx];
            try {
                // If fetching the result throws, res stays null and the handle's exception is
                // printed and logged.
                res = (BasicExperiment.StatResult)handle.getResult();                
            } catch (Exception e) {
                res = null;
                handle.getException().printStackTrace();
                log.severe(handle.getException().toString());
            } 
            
            log.info("Match "+individualIndex+" x "+i+" "+(res != null ? res.stats[botMatchId]+" HOST: "+res.getHostName() : null));
            
            // statToFitness receives null for a failed match, so subclasses must handle null
            // stats.
            fit += statToFitness(res != null ? res.stats[botMatchId] : null);
            if (observer != null) observer.addAgentStats(res != null ? res.stats[botMatchId] : null);
        }
        
        if (observer != null) observer.end();
        
        log.info("Bot: "+individualIndex+" SummedFitness: "+fit);
        
        return fit;
    }
    
    /**
     * Returns no observer by default; subclasses can override this to observe each individual's
     * matches.
     */
    protected FitnessComputingObserver createFitnessComputingObserver(int i) {
        return null;
    }
    
    /**
     * Receives one addAgentStats call per opponent, possibly with null, and then end once; i is
     * the index of the individual being scored.
     */
    public static abstract class FitnessComputingObserver {
        
        public FitnessComputingObserver(int i) { this.i = i; }
        protected int i = -1;
        
        public abstract void addAgentStats(AgentStats stats);
        
        public abstract void end();
    }
}
