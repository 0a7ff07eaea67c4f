/*
 * Runs an experiment from a jar on the main server's experiment executor. The task hands the
 * executor a descriptor whose createExperiment reads a class name from the "Experiment-class"
 * attribute of the jar manifest. It loads that class through a class loader over the jar and calls
 * its (ExperimentDescriptor, UTServer) constructor with the descriptor itself. Executor errors are
 * logged, while a missing main server or a PogamutException from execute is shown in a dialog.
 */
package cz.cuni.pogamut.netbeansplugin.project.anttasks;

import cz.cuni.pogamut.exceptions.PogamutException;
import cz.cuni.pogamut.experiments.ExecutorException;
import cz.cuni.pogamut.experiments.Experiment;
import cz.cuni.pogamut.experiments.ExperimentDescriptor;
import cz.cuni.pogamut.netbeansplugin.ListOfServers;
import cz.cuni.pogamut.netbeansplugin.exceptions.NoMainServerSet;
import cz.cuni.pogamut.server.UTServer;
import cz.cuni.utils.BotProjectsClassLoader;

import java.io.File;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.apache.tools.ant.Task;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.Exceptions;

public class RunExperiment extends Task {
    
    /**
     * Path of the experiment jar; it is read inside createExperiment rather than in execute.
     */
    protected String jar = null;

    @Override
    public void execute() {
        try {
            ExperimentDescriptor experimentDescriptor = new ExperimentDescriptor() {
                // instantiates the class named by "Experiment-class" in the jar's manifest
                @Override
                public Experiment createExperiment(UTServer server) {
                    Experiment exp = null;
                    try {
                        File f = new File(jar);
                        URL url = f.toURI().toURL();
                        JarFile jarFile = new JarFile(f);
                        Manifest m = jarFile.getManifest();
                        // The manifest is already in memory, so the jar is closed before the class
                        // is loaded; classes then come through the URLClassLoader instead.
                        jarFile.close();
                        // This exception is caught by the catch just below, not by the handler in
                        // execute, so a missing manifest only logs a stack trace and makes
                        // createExperiment return null.
                        if (m == null) throw new PogamutException("Manifest file not found.");
                        String experimentClass = m.getMainAttributes().getValue("Experiment-class");
                        ClassLoader cl = new URLClassLoader(new URL[] {url}, getClass().getClassLoader());
                        // The descriptor keeps a BotProjectsClassLoader wrapping cl, while the
                        // experiment class itself is loaded directly through cl.
                        setClassLoader(new BotProjectsClassLoader(cl));
                        Class<Experiment> c = (Class<Experiment>)cl.loadClass(experimentClass);
                        Constructor<Experiment> constructor = c.getConstructor(ExperimentDescriptor.class, UTServer.class);
                        exp = constructor.newInstance(this, server);
                    } catch (Exception ex) {
                        Exceptions.printStackTrace(ex);
                        return null;
                    }
                    return exp;
                }
            };
            ListOfServers.getInstance().getMainServer().getExperimentExecutor().execute(experimentDescriptor);
        } catch (ExecutorException ex) {
            Exceptions.printStackTrace(ex);
        } catch (NoMainServerSet ex) {
            NotifyDescriptor.Message desc = new NotifyDescriptor.Message(ex.getLocalizedMessage());
            DialogDisplayer.getDefault().notify(desc);
        } catch (PogamutException ex) {
            NotifyDescriptor.Message desc = new NotifyDescriptor.Message(ex.getLocalizedMessage());
            DialogDisplayer.getDefault().notify(desc);
        }
    } 
    
    public void setJar(String jar) {
        this.jar = jar;
    }
    
}
