package cz.cuni.pogamut.experiments;

import java.util.concurrent.CountDownLatch;

/** Stand-in for the client API: a handle whose latch is counted down when its experiment has ended. */
public abstract class AbstractExperimentHandle implements ExperimentHandle {
    protected final CountDownLatch experimentRunningLatch = new CountDownLatch(1);
    protected volatile ExperimentResult result;

    public ExperimentResult getResult() throws Exception {
        experimentRunningLatch.await();
        Exception e = getException();
        if (e != null) throw e;
        return result;
    }

}
