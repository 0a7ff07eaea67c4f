/*
 * Fitness base for one-on-one experiments that builds one descriptor per individual, in population
 * order. Descriptor i therefore belongs to individual i; subclasses supply the descriptor for a
 * single function.
 */
package cz.cuni.ga.pogamut;

import cz.cuni.ga.function.Function;
import cz.cuni.pogamut.experiments.ExperimentDescriptor;
import cz.cuni.pogamut.experiments.ExperimentExecutor;

import java.util.List;
import java.util.logging.Logger;

public abstract class OneOnOneFitness extends PogamutExperimentFitness {

    public OneOnOneFitness(ExperimentExecutor executor, Logger log) {
        super(executor, log);
    }
    
    protected abstract ExperimentDescriptor createDescriptor(Function f);
    
    public void createdDescriptors(List<Function> population, List<ExperimentDescriptor> descriptors) {
        for (Function f : population) {
            descriptors.add(createDescriptor(f));
        }
    }
    
}
