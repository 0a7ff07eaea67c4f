package cz.cuni.pogamut.experiments.drools;

import cz.cuni.pogamut.experiments.Experiment;
import cz.cuni.pogamut.experiments.ExperimentDescriptor;
import cz.cuni.pogamut.experiments.Parameter;
import cz.cuni.pogamut.server.UTServer;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the client API: an experiment run by its rules ({@link DroolsExperiment}). */
public class DroolsExperimentDescriptor extends ExperimentDescriptor {
    private transient ExperimentRules rules;
    private List<Parameter> parameters = new ArrayList<Parameter>();

    public ExperimentRules getRules() {
        return rules;
    }

    public void setRules(ExperimentRules rules) {
        this.rules = rules;
    }

    public List<Parameter> getParameters() {
        return parameters;
    }

    public void setParameters(List<Parameter> parameters) {
        this.parameters = parameters;
    }

    @Override
    public Experiment createExperiment(UTServer server) {
        return new DroolsExperiment(this, server);
    }
}
