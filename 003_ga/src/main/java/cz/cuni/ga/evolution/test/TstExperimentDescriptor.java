/*
 * Holds a behaviour program, an enemy class name and a length, with the constructor replacing the
 * 10000 ms default. createExperiment always returns a TestExperiment, which as shown reads none of
 * these fields.
 */
package cz.cuni.ga.evolution.test;

import cz.cuni.ga.behaviours.BehFunction;
import cz.cuni.pogamut.experiments.Experiment;
import cz.cuni.pogamut.experiments.ExperimentDescriptor;
import cz.cuni.pogamut.server.UTServer;

public class TstExperimentDescriptor extends ExperimentDescriptor {

	public BehFunction function = null;
	public String enemyClassName = null;
	public long experimentLength = 10000;

	public TstExperimentDescriptor(BehFunction function, String enemyClassName, long length) {
		this.function = function;
		this.enemyClassName = enemyClassName;
		experimentLength = length;
	}

	@Override
	public Experiment createExperiment(UTServer server) {
		return new TestExperiment(this, server);
	}
}
