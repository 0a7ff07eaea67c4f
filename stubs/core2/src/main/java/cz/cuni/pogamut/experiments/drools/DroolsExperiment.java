package cz.cuni.pogamut.experiments.drools;

import cz.cuni.pogamut.experiments.Experiment;
import cz.cuni.pogamut.experiments.Parameter;
import cz.cuni.pogamut.experiments.TimerTask;
import cz.cuni.pogamut.server.UTServer;

import org.kie.api.runtime.KieSession;
import org.kie.api.runtime.rule.FactHandle;

/**
 * Stand-in for the client API: an experiment that its rules run. Their facts are this experiment
 * (its time in game seconds, server, logger and {@code setResultAndTerminate}), the server and the
 * descriptor's parameters; the rules fire when the experiment starts and again each quarter of a
 * game second, with the experiment's time updated, until a rule ends the experiment.
 */
public class DroolsExperiment extends Experiment {
    private KieSession session;
    private FactHandle self;
    private double start;

    public DroolsExperiment(DroolsExperimentDescriptor descriptor, UTServer server) {
        super(descriptor, server);
    }

    /** Game seconds since the experiment started. */
    public double getTime() {
        return getServer().getWorld().time() - start;
    }

    @Override
    protected void stageOneInit() throws Exception {
        DroolsExperimentDescriptor descriptor = (DroolsExperimentDescriptor) getDescriptor();
        start = getServer().getWorld().time();
        session = descriptor.getRules().newSession();
        session.insert(getServer());
        for (Parameter p : descriptor.getParameters()) session.insert(p);
        self = session.insert(this);
    }

    @Override
    protected void stageTwoStart() throws Exception {
        fire();
    }

    private synchronized void fire() {
        session.update(self, this);
        session.fireAllRules();
        schedule(new TimerTask() {
            public void run() {
                fire();
            }
        }, 250);
    }

    @Override
    protected synchronized void stageThreeFinish() {
        session.dispose();
    }

    /** Runs the experiment and then logs its result, which the run has given its time and host. */
    @Override
    public void execute(String hostName) {
        super.execute(hostName);
        getLogger().info("Experiment " + getName() + " finished: " + (result == null ? "no result" : "result " + result));
    }
}
