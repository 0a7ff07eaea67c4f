package cz.cuni.ga.pogamut;

import cz.cuni.ga.Fitness;
import cz.cuni.ga.SuspiciousResult;
import cz.cuni.ga.function.Function;
import cz.cuni.pogamut.experiments.ExperimentDescriptor;
import cz.cuni.pogamut.experiments.ExperimentExecutor;
import cz.cuni.pogamut.experiments.ExperimentHandle;
import cz.cuni.pogamut.experiments.jppf.JPPFExperimentExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Fitness evaluated by running Pogamut experiments for the whole population and scoring each
 * individual from the results.
 */
public abstract class PogamutExperimentFitness extends Fitness {
    protected Logger log = null;
    
    protected ExperimentExecutor executor = null;
    
    /**
     * Without an explicit executor, experiments go to JPPF.
     */
    public PogamutExperimentFitness(Logger log) {
        this.log = log;
        this.executor = new JPPFExperimentExecutor();
    }
    
    public PogamutExperimentFitness(ExperimentExecutor executor, Logger log) {
        this.log = log;
        this.executor = executor;
    }
    // obe metody musi implementovat podtrida
    /**
     * Creates all descriptors from the population.
     * @param population Population of current individuals.
     * @param descriptors list in which the descriptors are created.
     */
    public abstract void createdDescriptors(List<Function> population, List<ExperimentDescriptor> descriptors);
    /**
     * Computes fitness from experiment results. the return value should be greater
     * if the result is better.
     * @param handles handles for experiments
     * @return fitness
     */
    protected abstract double computeFitness(int individualIndex, ExperimentHandle[] handles)
            throws SuspiciousResult;
    /**
     * Interpreting results from experiments.
     * @param handles experiment handles
     * @param fitnesses fitnesses that have been computed
     * @param indivs number of individuals
     */
    public void interpretResults(ExperimentHandle[] handles, double[] fitnesses, int indivs) {
        for (int i = 0; i < indivs; i++) {
            try {
                fitnesses[i] = computeFitness(i, handles);
            } catch (SuspiciousResult ex) {
                // Double.MIN_VALUE marks the fitness as missing; the selectors give it the
                // average of the others, and it is never taken as the best.
                fitnesses[i] = Double.MIN_VALUE;
            }
        }
    }
    
    protected List<Function> population = null;
    
    public double[] computeFitnesses(List<Function> functionsToTest) {
        // Stored for computeFitness in subclasses, which reads it while results are interpreted.
        population = functionsToTest;
        // at first, we'll create the descriptors
        List<ExperimentDescriptor> descriptors = new ArrayList();
        createdDescriptors(functionsToTest, descriptors);
        // experiments are executed
        ExperimentHandle []handles = executor.execute(descriptors);
        // The timer starts after execute returns, so only the wait is measured.
        long startTime = System.currentTimeMillis();
        // we are waiting for all the experiments to end        
        JPPFExperimentExecutor.waitForAll(handles);        
        long timeElapsed = System.currentTimeMillis()-startTime;        
        double []fitnesses = new double[functionsToTest.size()];
        long totalTime = 0;
        for (ExperimentHandle handle : handles) {
            try {
                // Failed experiments add no time; their exceptions are logged and skipped.
                if (handle.getResult() != null) {
                    totalTime += handle.getResult().getSystemTimeLength();
                }
            } catch (Exception ex) {
                Logger.getLogger(PogamutExperimentFitness.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        interpretResults(handles, fitnesses, functionsToTest.size());
        // ratio of cumulated experiment time to real time
        log.info("Real time: "+timeElapsed+" Cumulated time: "+totalTime+" ratio: "+(float)totalTime/(float)timeElapsed);
        
        double best = Double.NEGATIVE_INFINITY;
        int bestIx = 0;
        for (int i = 0; i < functionsToTest.size(); i++) {
            // Strict comparison keeps the first of equal fitnesses. A missing fitness (a
            // suspicious result) is skipped. The population must not be empty, or get(0) throws.
            if (fitnesses[i] != Double.MIN_VALUE && fitnesses[i] > best) {
                best = fitnesses[i];
                bestIx = i;
            }
        }
        this.setBest(new Pair(functionsToTest.get(bestIx), best));
        
        return fitnesses;
    }
    
}
