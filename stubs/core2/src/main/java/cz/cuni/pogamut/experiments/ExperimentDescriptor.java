package cz.cuni.pogamut.experiments;

import cz.cuni.pogamut.server.UTServer;

import java.io.Serializable;
import java.util.logging.Logger;

/** Stand-in for the client API: what an experiment is; executors create the experiment from it on a connected server. */
public abstract class ExperimentDescriptor implements Serializable {
    private String name = getClass().getSimpleName();
    private double experimentSpeed = 1;
    private transient Logger logger;
    private transient ClassLoader classLoader;

    public abstract Experiment createExperiment(UTServer server);

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public double getExperimentSpeed() { return experimentSpeed; }
    public void setExperimentSpeed(double speed) { experimentSpeed = speed; }
    public Logger getLogger() { return logger; }
    public void setLogger(Logger logger) { this.logger = logger; }
    public ClassLoader getClassLoader() { return classLoader != null ? classLoader : getClass().getClassLoader(); }
    public void setClassLoader(ClassLoader classLoader) { this.classLoader = classLoader; }
}
