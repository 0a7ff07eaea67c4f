package cz.cuni.pogamut.experiments;

/** Stand-in for the client API: an executor could not run an experiment. */
public class ExecutorException extends Exception {
    public ExecutorException(String message) {
        super(message);
    }

}
