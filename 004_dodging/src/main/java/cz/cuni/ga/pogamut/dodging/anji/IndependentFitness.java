package cz.cuni.ga.pogamut.dodging.anji;

import cz.cuni.pogamut.experiments.ExperimentDescriptor;
import cz.cuni.pogamut.experiments.ExperimentExecutor;
import cz.cuni.pogamut.experiments.ExperimentHandle;
import cz.cuni.pogamut.experiments.ExperimentResult;

import java.util.ArrayList;
import java.util.List;

import org.jgap.Chromosome;

/**
 * Evaluates each chromosome in its own experiment; subclasses build the descriptor and score the
 * result.
 */
public abstract class IndependentFitness extends JGAPJPPFFitness
{
    public IndependentFitness()
    {
    }

    public IndependentFitness(ExperimentExecutor executor)
    {
        super(executor);
    }

    /**
     * Creates experiments for all the chromosomes in the list and returns
     * them packed in a new list
     */
    public List<ExperimentDescriptor> createDescriptors(List chromosomes)
    {
        List<ExperimentDescriptor> descriptors = new ArrayList<ExperimentDescriptor>();
        // Descriptors follow the list order, and interpretResults matches them to chromosomes by
        // that order.
        for (Object c : chromosomes)
        {
            Chromosome chromosome = (Chromosome)c;
            descriptors.add(createExperimentForChromosome(chromosome));
        }
        return descriptors;
    }

    /**
     * Sets fitnessValue for each chromosome interpreted from the handles
     * array. Both lists must be of the same order and length.
     */
    public void interpretResults(ExperimentHandle[] handles, List chromosomes) throws Exception 
    {
        // Results are matched to chromosomes by index, so both must keep the order made by
        // createDescriptors.
        for (int i = 0; i < handles.length; i++)
        {
            Chromosome chromosome = (Chromosome)chromosomes.get(i);
            chromosome.setFitnessValue(interpretResult(handles[i].getResult()));
        }
    }

    public abstract int interpretResult(ExperimentResult result);

    public abstract ExperimentDescriptor createExperimentForChromosome(Chromosome chromosome);
}
