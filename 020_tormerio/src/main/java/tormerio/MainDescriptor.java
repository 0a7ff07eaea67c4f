package tormerio;

import cz.cuni.pogamut.experiments.Experiment;
import cz.cuni.pogamut.experiments.ExperimentDescriptor;
import cz.cuni.pogamut.server.UTServer;

/*
 * In order to define your descriptor, you need to extend the
 * ExperimentDescriptor class
 */
final class MainDescriptor extends ExperimentDescriptor {
 	
 	/**
 	 * Every call throws, so this descriptor never yields an experiment instance for any server.
 	 */
 	public Experiment createExperiment(UTServer server) {
		throw new UnsupportedOperationException("Not supported yet.");
	}
 
}
