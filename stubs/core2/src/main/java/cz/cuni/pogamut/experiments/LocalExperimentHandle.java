package cz.cuni.pogamut.experiments;

import cz.cuni.pogamut.server.UTServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.logging.ConsoleHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for the client API: the handle of an experiment that an executor runs in this JVM.
 * Its logger is the descriptor's (given one when it has none). The "experiments" logger, which
 * descriptors without a logger share, prints at the level of the system property
 * {@code experiment.log} (OFF by default).
 */
public class LocalExperimentHandle extends AbstractExperimentHandle {
    private static Logger shared;
    private final ExperimentDescriptor descriptor;
    private volatile Experiment experiment;
    private volatile Exception exception;

    public LocalExperimentHandle(ExperimentDescriptor descriptor) {
        this.descriptor = descriptor;
        if (descriptor.getLogger() == null) descriptor.setLogger(defaultLogger());
    }

    static synchronized Logger defaultLogger() {
        if (shared == null) {
            shared = Logger.getLogger("experiments");
            shared.setUseParentHandlers(false);
            ConsoleHandler h = new ConsoleHandler();
            Level level = Level.parse(System.getProperty("experiment.log", "OFF"));
            h.setLevel(level);
            shared.setLevel(level);
            shared.addHandler(h);
        }
        return shared;
    }

    public Logger getLogger() { return descriptor.getLogger(); }
    public String getName() { return descriptor.getName(); }

    public Exception getException() {
        return exception != null ? exception : experiment != null ? experiment.getException() : null;
    }

    public void stop() {
        if (experiment != null) experiment.stop();
    }

    /**
     * Creates the experiment on the connected server and runs it; when copyResult, the result is
     * handed back as a copy (as if sent over the network).
     */
    public void run(UTServer server, String hostName, boolean copyResult) {
        try {
            experiment = descriptor.createExperiment(server);
            experiment.execute(hostName);
            result = copyResult ? copy(experiment.result, descriptor.getClassLoader()) : experiment.result;
        } catch (Exception e) {
            exception = e;
            getLogger().log(Level.SEVERE, "Experiment " + getName() + " failed", e);
        } finally {
            experimentRunningLatch.countDown();
        }
    }

    /** A copy made through serialization, read with the given class loader. */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T copy(T object, final ClassLoader loader) throws Exception {
        if (object == null) return null;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(object);
        out.close();
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws java.io.IOException, ClassNotFoundException {
                try {
                    return Class.forName(desc.getName(), false, loader);
                } catch (ClassNotFoundException e) {
                    return super.resolveClass(desc);
                }
            }
        };
        return (T) in.readObject();
    }
}
