/*
 * Runs an experiment on a UTServer that only logs a message in each stage and, on start, ends
 * itself at once with an empty result.
 */
package tormerio;

import cz.cuni.pogamut.experiments.Experiment;
import cz.cuni.pogamut.experiments.ExperimentDescriptor;
import cz.cuni.pogamut.experiments.ExperimentResult;
import cz.cuni.pogamut.server.UTServer;

public class Main extends Experiment {
	
	public Main(ExperimentDescriptor descriptor, UTServer server) {
		super(descriptor,server);
	}

	@Override
	protected void stageOneInit() throws Exception {
		getLogger().info("Experiment initialized.");
	}

	@Override
	protected void stageTwoStart() throws Exception {
		getLogger().info("Experiment started.");
		// A fresh, empty ExperimentResult is reported, so the run yields no data beyond these log
		// messages.
		setResultAndTerminate(new ExperimentResult());
	}

	@Override
	protected void stageThreeFinish() {
		getLogger().info("Experiment finished.");
	}
	
	/**
	 * @param args the command line arguments
	 */
	public static void main(String[] args) {
		
	}
	
}
