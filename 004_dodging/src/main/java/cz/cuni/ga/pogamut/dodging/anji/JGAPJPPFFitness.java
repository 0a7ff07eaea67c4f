package cz.cuni.ga.pogamut.dodging.anji;

import cz.cuni.pogamut.experiments.ExperimentDescriptor;
import cz.cuni.pogamut.experiments.ExperimentExecutor;
import cz.cuni.pogamut.experiments.ExperimentHandle;
import cz.cuni.pogamut.experiments.jppf.JPPFExperimentExecutor;
import cz.cuni.pogamut.experiments.util.BasicExperiment;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jgap.BulkFitnessFunction;

/**
 * Bulk fitness function that evaluates chromosomes by running experiments
 * on an experiment executor (JPPF by default).
 */
public abstract class JGAPJPPFFitness implements BulkFitnessFunction
{
    Logger log = Logger.getAnonymousLogger();
    ExperimentExecutor executor = null;

    /**
     * Initializes the fitness evaluator with a JPPF executor.
     */
    public JGAPJPPFFitness()
    {
        executor = new JPPFExperimentExecutor();
    }

    public JGAPJPPFFitness(ExperimentExecutor executor)
    {
        this.executor = executor;
    }

    /**
     * Creates and executes experiments for the chromosomes, waits until all
     * of them finish and sets the fitness values from their results.
     *
     * @param chromosomes chromosomes to evaluate
     */
    public void evaluate(List chromosomes)
    {
        List<ExperimentDescriptor> descriptors = createDescriptors(chromosomes);
        ExperimentHandle[] handles = executor.execute(descriptors);

        // Real time covers only the wait, after all experiments have been submitted.
        long startTime = System.currentTimeMillis();

        JPPFExperimentExecutor.waitForAll(handles);

        long timeElapsed = System.currentTimeMillis() - startTime;
        long totalTime = 0;

        for (ExperimentHandle handle : handles)
        {
            try
            {
                if (handle.getResult() != null)
                {
                    // Sums each experiment's own system time. Against real time this gives the
                    // parallel ratio; e.g. 40 s cumulated in 10 s real gives 4.
                    totalTime += handle.getResult().getSystemTimeLength();
                }
            }
            catch (Exception ex)
            {
                Logger.getLogger(JGAPJPPFFitness.class.getName()).log(
                    Level.SEVERE, null, ex);
                ex.printStackTrace();
                // Failing to read any result ends the whole process with exit code 10.
                System.exit(10);
            }
        }

        // Only logs handles whose result has no stats[0]; it changes nothing.
        check(handles);

        try
        {
            interpretResults(handles, chromosomes);
        }
        catch (Exception ex)
        {
            Logger.getLogger(JGAPJPPFFitness.class.getName()).
                log(Level.SEVERE, null, ex);
            ex.printStackTrace();
            // As with a result that cannot be read: the chromosomes after the failing one would
            // keep no fitness from this call, so the process ends with exit code 10.
            System.exit(10);
        }
        log.info("Real time: " + timeElapsed + " Cumulated time: " +
            totalTime + " ratio: " +
            new Float(totalTime).floatValue() / timeElapsed);
            
        lastChromosomes = chromosomes;
    }

    protected void check(ExperimentHandle[] handles)
    {
        for (ExperimentHandle handle : handles) {
            try {
            BasicExperiment.StatResult result =
                (BasicExperiment.StatResult)handle.getResult();
                if (result.stats[0] == null)
                {
                    System.out.println("--------------------------------------");
                    System.out.println("Stats num " + result.stats.length);
                    System.out.println("Stats num " + result.toString());
                }
            }
            catch (Exception ex)
            {
                Logger.getLogger(JGAPJPPFFitness.class.getName()).log(
                    Level.SEVERE, null, ex);
                System.out.println("--------------------------------------");
                System.out.println(ex.toString());
                ex.printStackTrace();
            }
        }
    }

    List lastChromosomes = null;

    /**
     * Creates experiments according to provided chromosomes.
     */
    public abstract List<ExperimentDescriptor> createDescriptors(List chromosomes);

    /**
     * Sets fitnessValue for each chromosome interpreted from the handles
     * in the default order.
     */
    public abstract void interpretResults(ExperimentHandle[] handles, List chromosomes) throws Exception;

    /**
     * @return maximum achievable fitness.
     */
    public int getMaxFitnessValue()
    {
        // DodgingFitness scores are Integer.MAX_VALUE minus the scaled penalties, so a zero
        // penalty reaches this value.
        return Integer.MAX_VALUE;
    }

}
