package cz.cuni.pogamut.experiments;

import java.util.List;

/** Stand-in for the client API: runs a list of experiments one after another (each through execute(descriptor)). */
public abstract class SerialExperimentExecutor extends ExperimentExecutor {

    public ExperimentHandle[] execute(List<ExperimentDescriptor> descriptors) {
        ExperimentHandle[] handles = new ExperimentHandle[descriptors.size()];
        for (int i = 0; i < handles.length; i++) {
            try {
                handles[i] = execute(descriptors.get(i));
            } catch (final ExecutorException e) {
                final String name = descriptors.get(i).getName();
                handles[i] = new AbstractExperimentHandle() {
                    {
                        experimentRunningLatch.countDown();
                    }

                    public Exception getException() { return e; }
                    public String getName() { return name; }
                    public void stop() { }
                };
            }
            waitForAll(new ExperimentHandle[]{handles[i]});
        }
        return handles;
    }
}
