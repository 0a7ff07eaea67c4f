package cz.cuni.pogamut.experiments;

/** Stand-in for the client API: a task an experiment schedules after a delay in game time. */
public abstract class TimerTask implements Runnable {
    private volatile boolean cancelled;

    public abstract void run();

    /** Keeps the task from running; false when it was cancelled already. */
    public boolean cancel() {
        boolean was = cancelled;
        cancelled = true;
        return !was;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
