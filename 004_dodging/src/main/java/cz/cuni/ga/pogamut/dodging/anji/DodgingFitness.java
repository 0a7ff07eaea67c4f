/*
 * Turns a chromosome into a DodgingExperimentDescriptor, and turns the summed trial statistics of
 * that experiment back into an integer fitness. The constructors load the PatternCreator from
 * properties before any descriptor is made. interpretResult averages four penalties over the
 * trials and maps their clamped sum, so that lower penalties give a higher fitness.
 */
package cz.cuni.ga.pogamut.dodging.anji;

import com.anji.util.Properties;

import cz.cuni.ga.pogamut.dodging.DodgingStat;
import cz.cuni.ga.pogamut.dodging.PatternCreator;
import cz.cuni.pogamut.Client.AgentStats;
import cz.cuni.pogamut.experiments.ExperimentDescriptor;
import cz.cuni.pogamut.experiments.ExperimentExecutor;
import cz.cuni.pogamut.experiments.ExperimentResult;
import cz.cuni.pogamut.experiments.util.BasicExperiment;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jgap.Chromosome;

/**
 * Fitness of a dodging bot, computed from a number of trials in which the
 * bot tries to reach its target while being shot at.
 */
public class DodgingFitness extends IndependentFitness
{
    /**
     * Length of one trial in seconds.
     */
    protected double trialLength = 20;
    /**
     * Number of trials per evaluation; the summed statistics are divided by it.
     */
    protected int trials = 10;
    public static final int MAX_FITNESS = 1000;
    public static int minTime = 1000 * 4;

    /**
     * Initializes the fitness evaluator. Parameters are read from configuration
     * provided.
     */
    public DodgingFitness()
    {
        init();
    }

    public DodgingFitness(ExperimentExecutor executor)
    {
        super(executor);
        init();
    }

    PatternCreator patternCreator = null;

    protected void init()
    {
        Properties props = new Properties();
        try
        {
            // Reads the resource named by the log4j.configuration system property; a failure to
            // read it stops the process with exit code 1.
            props.loadFromResource(
                System.getProperty("log4j.configuration"));
            patternCreator = (PatternCreator)props.singletonObjectProperty(
                "pogamut_patterncreator");
        }
        catch (IOException ex)
        {
            Logger.getLogger(DodgingFitness.class.getName()).
                log(Level.SEVERE, null, ex);
            System.exit(1);
        }
    }

    /**
     * Translates results to a fitness score.
     */
    public int interpretResult(ExperimentResult result)
    {
        BasicExperiment.StatResult statResult =
            (BasicExperiment.StatResult)result;
        AgentStats stats = statResult.stats[0];
        DodgingStat ds = (DodgingStat)stats.getExtra();
        // Mean distance fraction over the trials, capped at 1 for a bot that ended further away
        // than it started.
        double distancePenalty = ds.distanceToTargetPercentage / trials;
        distancePenalty = Math.min(1, distancePenalty);
        // Example: a mean fraction of 0.2 and 100000 ms over 10 trials give 10 s per trial, so 1 -
        // 10 * 0.8 / 10 = 0.2; faster progress can push it below 0.
        double speedPenalty = 1 - (10 * (1 - distancePenalty) /
            (ds.timeElapsed / (1000 * trials)));
        // Each death counts as 100 damage, so each one adds 1 / trials here.
        double damagePenalty = (stats.getDamageSuffered() / 100.0) / trials;
        double hitsPenalty = 1.0;
        if (distancePenalty < 1)
        {
            // Maps wall hits into [0, 1): no hits give 0, and hits equal to (1 - distance) * 5 *
            // trials give 0.5; a bot with no progress keeps 1.
            hitsPenalty = Math.atan((stats.getWallHits() /
                ((1.0 - distancePenalty) * 5.0 * trials))) / (Math.PI /
                2.0);
        }
        System.out.println("hits: " + hitsPenalty + " speed: " +
             speedPenalty + " dist: " + distancePenalty + "damage: " + damagePenalty + " stat: " + stats.toString());
        // the averaged penalties, held within [0, 1], are mapped onto [0, Integer.MAX_VALUE]
        int fit = Integer.MAX_VALUE - (int)Math.round((Math.max(0, Math.min(4, speedPenalty +
            damagePenalty + 1*hitsPenalty + distancePenalty)) * Integer.MAX_VALUE / 4.0));
        // Example: a penalty sum of 1 leaves fit at about three quarters of Integer.MAX_VALUE,
        // printed here as 0.75; a sum of 4 or more gives 0.
        double normalized =  fit / new Double(Integer.MAX_VALUE);
        System.out.println("FIT: " + normalized);
        return fit;
    }

    /**
     * Create experiment to evaluate the chromosome
     */
    public ExperimentDescriptor createExperimentForChromosome(
        Chromosome chromosome)
    {
        // Example: 20 s trials and 10 trials give 20000 ms per trial and an experiment length of
        // 220000 ms, one trial longer than the trials need.
        int trialTime = (int)Math.round(trialLength * 1000);
        return new DodgingExperimentDescriptor(XMLStringPersistence.save(
            chromosome), trialTime * (trials + 1), trials, trialTime, 
            patternCreator);
    }
}
