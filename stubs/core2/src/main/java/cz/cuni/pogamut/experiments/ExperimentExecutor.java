package cz.cuni.pogamut.experiments;

import java.util.List;

/** Stand-in for the client API: runs experiments from their descriptors. */
public abstract class ExperimentExecutor {
    public abstract ExperimentHandle execute(ExperimentDescriptor descriptor) throws ExecutorException;

    public abstract ExperimentHandle[] execute(List<ExperimentDescriptor> descriptors);

    /** Waits until every experiment has ended (failed ones included). */
    public static void waitForAll(ExperimentHandle[] handles) {
        for (ExperimentHandle h : handles) {
            try {
                h.getResult();
            } catch (Exception ended) {
                // a failed experiment has ended too
            }
        }
    }
}
