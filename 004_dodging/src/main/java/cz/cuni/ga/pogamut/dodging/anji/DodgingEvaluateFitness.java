package cz.cuni.ga.pogamut.dodging.anji;

import cz.cuni.pogamut.experiments.ExperimentsUTServer;
import cz.cuni.pogamut.server.UTServer;

/**
 * Dodging fitness whose experiments run on a local UT server.
 */
public class DodgingEvaluateFitness extends DodgingFitness
{
    public DodgingEvaluateFitness()
    {
        // Runs the experiments on a local UT server instead of the default JPPF executor.
        super(ExperimentsUTServer.create(UTServer.createLocalhostServer()));
    }
}
