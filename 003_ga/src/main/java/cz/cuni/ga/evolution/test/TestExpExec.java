/*
 * A SerialExperimentExecutor subclass whose single-descriptor execute throws
 * UnsupportedOperationException on every call, so it never runs an experiment.
 */
package cz.cuni.ga.evolution.test;

import cz.cuni.pogamut.experiments.ExecutorException;
import cz.cuni.pogamut.experiments.ExperimentDescriptor;
import cz.cuni.pogamut.experiments.ExperimentHandle;
import cz.cuni.pogamut.experiments.SerialExperimentExecutor;

public class TestExpExec extends SerialExperimentExecutor {
    

    @Override
    public ExperimentHandle execute(ExperimentDescriptor experimentDescriptor) throws ExecutorException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    
}
