package cz.cuni.pogamut.experiments;

import cz.cuni.pogamut.server.UTServer;
import gameworld.World;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for the client API: an experiment on a connected server, itself the handle of its run.
 * An executor runs stage one, stage two, waits until setResultAndTerminate (which stage two or a
 * scheduled task calls), runs stage three, and then completes the handle with the result, its run
 * time and the host; an exception in a stage ends the run and is the handle's exception.
 */
public abstract class Experiment extends AbstractExperimentHandle {
    private final ExperimentDescriptor descriptor;
    private final UTServer server;
    private final CountDownLatch terminated = new CountDownLatch(1);
    private final List<TimerTask> timers = new CopyOnWriteArrayList<TimerTask>();
    private volatile Exception exception;

    public Experiment(ExperimentDescriptor descriptor, UTServer server) {
        this.descriptor = descriptor;
        this.server = server;
    }

    protected abstract void stageOneInit() throws Exception;

    protected abstract void stageTwoStart() throws Exception;

    protected abstract void stageThreeFinish();

    public ExperimentDescriptor getDescriptor() { return descriptor; }
    public UTServer getServer() { return server; }
    public String getName() { return descriptor.getName(); }
    public Exception getException() { return exception; }

    /** The descriptor's logger, else the shared "experiments" logger. */
    public Logger getLogger() {
        return descriptor.getLogger() != null ? descriptor.getLogger() : LocalExperimentHandle.defaultLogger();
    }

    /** Runs the task after this many milliseconds of game time, unless it is cancelled or the experiment has ended. */
    public void schedule(final TimerTask task, long delayMillis) {
        timers.add(task);
        final World world = server.getWorld();
        final double at = world.time() + delayMillis / 1000.0;
        Thread t = new Thread(() -> {
            try {
                world.awaitTime(at);
                if (!task.isCancelled() && terminated.getCount() > 0) task.run();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (RuntimeException e) {
                getLogger().log(Level.SEVERE, "Scheduled task failed", e);
            }
        }, "timer " + getName());
        t.setDaemon(true);
        t.start();
    }

    /** Ends the experiment with this result. */
    public void setResultAndTerminate(ExperimentResult result) {
        this.result = result;
        terminated.countDown();
    }

    public void stop() {
        if (terminated.getCount() == 0) return;
        exception = new ExecutorException("Experiment " + getName() + " was stopped");
        terminated.countDown();
    }

    /** Runs the stages on the calling thread (the executors call it). */
    public void execute(String hostName) {
        long start = System.currentTimeMillis();
        try {
            stageOneInit();
            stageTwoStart();
            terminated.await();
        } catch (Exception e) {
            exception = e;
            getLogger().log(Level.SEVERE, "Experiment " + getName() + " failed", e);
        } finally {
            for (TimerTask t : timers) t.cancel();
            try {
                stageThreeFinish();
            } catch (RuntimeException e) {
                if (exception == null) exception = e;
            }
            if (result != null) result.finished(System.currentTimeMillis() - start, hostName);
            experimentRunningLatch.countDown();
        }
    }
}
