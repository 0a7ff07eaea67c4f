/*
 * Runs the experiment descriptors supplied by a subclass and returns their results in handle
 * order. computeResults creates the executor, submits every descriptor at once, waits for all of
 * them and then collects each result. The first handle that carries an exception stops the
 * collection, and that exception is rethrown. The default executor is JPPF, and subclasses may
 * override it.
 */
package cz.cuni.ga.evolution;

import cz.cuni.pogamut.experiments.ExperimentDescriptor;
import cz.cuni.pogamut.experiments.ExperimentExecutor;
import cz.cuni.pogamut.experiments.ExperimentHandle;
import cz.cuni.pogamut.experiments.ExperimentResult;
import cz.cuni.pogamut.experiments.jppf.JPPFExperimentExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * A base class for experiments, which run a set of descriptors
 * and collect their results.
 */
public abstract class MultiExperimentBase {
    
    public abstract List<ExperimentDescriptor> createDescriptors();
    
    public ExperimentExecutor createExecutor(){
        return new JPPFExperimentExecutor();
    };
    
    public List<ExperimentResult> computeResults() throws Exception{
        ExperimentExecutor executor=createExecutor();
        ExperimentHandle[] handles=executor.execute(createDescriptors());
        // Waits for every experiment before reading any result.
        executor.waitForAll(handles);
        List results=new ArrayList<ExperimentResult>();
        for(ExperimentHandle h : handles){
            // Rethrowing here discards results already gathered from earlier handles.
            if(h.getException() != null) throw h.getException();
            results.add(h.getResult());
        }
        return results;
    }
    
}
