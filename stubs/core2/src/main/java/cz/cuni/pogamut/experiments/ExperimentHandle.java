package cz.cuni.pogamut.experiments;

/** Stand-in for the client API: an experiment started by an executor. */
public interface ExperimentHandle {
    /** Waits for the end; the result, or the experiment's exception thrown. */
    ExperimentResult getResult() throws Exception;

    /** What the experiment failed with (null while it runs or when it did not fail). */
    Exception getException();

    String getName();

    void stop();
}
