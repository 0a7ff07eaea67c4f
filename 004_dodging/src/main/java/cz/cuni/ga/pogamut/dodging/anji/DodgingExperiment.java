/*
 * Runs a series of dodging trials for the movement bot in agents[0] while the shooter in agents[1]
 * fires at it, and sums the per-trial statistics into stats[0]. stageTwoPostAgentConnect waits for
 * the bot's first SELF message, measures the track length, registers the listeners and starts the
 * first trial. A trial ends through trialEnded from one of three sources: the iteration listener
 * when the bot is near its target, the BOT_KILLED listener, or the timer scheduled by initTrial.
 * The respawning flag is set at each end and cleared by the first SELF after a SPAWN; while it is
 * set, listeners neither measure nor end a trial.
 */
package cz.cuni.ga.pogamut.dodging.anji;

import cz.cuni.ga.pogamut.dodging.DodgingStat;
import cz.cuni.ga.pogamut.dodging.MovementAgent;
import cz.cuni.ga.pogamut.dodging.RocketBot;
import cz.cuni.pogamut.Client.AgentIterationEndEvent;
import cz.cuni.pogamut.Client.AgentIterationEndListener;
import cz.cuni.pogamut.Client.AgentStats;
import cz.cuni.pogamut.Client.ModifiableAgentStats;
import cz.cuni.pogamut.Client.RcvMsgEvent;
import cz.cuni.pogamut.Client.RcvMsgListener;
import cz.cuni.pogamut.MessageObjects.MessageType;
import cz.cuni.pogamut.MessageObjects.Player;
import cz.cuni.pogamut.MessageObjects.Triple;
import cz.cuni.pogamut.experiments.TimerTask;
import cz.cuni.pogamut.experiments.util.BasicExperiment;
import cz.cuni.pogamut.server.UTServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The experiment which is watching over a bot and records the bot statistics
 * after each trial. A trial is terminated in 3 cases: 
 * <ol>
 * <li>The bot reached the target
 * <li>The bot died
 * <li>The bot timeouted - time elapsed
 * </ol>
 */
public class DodgingExperiment extends BasicExperiment
{
    public DodgingExperiment(DodgingExperimentDescriptor desc, UTServer server)
    {
        super(desc, server);
    }

    /**
     * Simulation time at which the current trial started; timeElapsed is measured from it.
     */
    long startTime = -1;
    MovementAgent bot = null;
    /**
     * Planar distance from the bot's first known location to its target, set once; every distance
     * fraction is divided by it.
     */
    double trackLength = -1;
    /**
     * Statistics of the current trial only; initTrial replaces it and trialEnded adds it to
     * sumDodgingStat.
     */
    DodgingStat ds = new DodgingStat();
    /**
     * Counts finished trials; trialEnded compares it with the descriptor's trials to choose
     * between another trial and terminate.
     */
    int trialsEnded = 0;

    /**
     * Released by the first SELF message, so the track length is computed only after the bot has
     * reported itself.
     */
    CountDownLatch botInitialized = new CountDownLatch(1);

    @Override
    protected void stageTwoPostAgentConnect()
    {
        try {
            Thread.sleep(10); 
        }
        catch (InterruptedException ex)
        {
            Logger.getLogger(DodgingExperiment.class.getName()).
                log(Level.SEVERE, null, ex);
        }
        // hide the focal point of every player once they are connected
        new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    // Runs after a one-second delay on its own thread, so the connect stage goes
                    // on without waiting for it.
                    Thread.sleep(1000);
                }
                catch (InterruptedException ex)
                {
                    Logger.getLogger(DodgingExperiment.class.getName()).
                        log(Level.SEVERE, null, ex);
                }
                for (Player p : getServer().getPlayers())
                {
                    getServer().getConnection().
                        sendCommandToGB("CONF {Id " + p.UnrealID +
                        "}{ShowFocalPoint False}");
                }
            }
        }).start();

        // stats[0] is the running sum over all trials, with the dodging sums attached as its
        // extra; trialEnded adds to both.
        sumBotStats.setExtra(sumDodgingStat);
        sumDodgingStat.distanceToTargetPercentage = 0;
        stats[0] = sumBotStats;

        bot = ((MovementAgent)agents[0]);
        bot.getBody().addTypedRcvMsgListener(new RcvMsgListener()
        {
            public void receiveMessage(RcvMsgEvent e)
            {
                botInitialized.countDown();

                // A SPAWN message arms this flag; the first SELF after it closes the respawn
                // window, so the iteration listener measures again.
                if (waitingForSelfAfterRespawn)
                {
                    waitingForSelfAfterRespawn = false;
                    respawning = false;
                }
            }
        }, MessageType.SELF);

        try
        {
            // Blocks the connect stage until the bot's first SELF message arrives.
            botInitialized.await();
        }
        catch (InterruptedException ex)
        {
            Logger.getLogger(DodgingExperiment.class.getName()).log(
                Level.SEVERE, null, ex);
        }

        trackLength = Triple.distanceInPlane(bot.getTargetLocation(),
            bot.getMemory().getAgentLocation());

        bot.addIterationEndListener(new AgentIterationEndListener()
        {
            public void iterationEnds(AgentIterationEndEvent event)
            {
                // Skipped during the respawn window, so positions during the reset neither measure
                // nor end a trial.
                if (respawning)
                {
                    return;
                }
                updateBotStats();

                // Example: with trackLength 2000 and the bot 80 units from the target the fraction
                // is 0.04, below 0.05, so the trial counts as reached.
                if ((ds.distanceToTargetPercentage < 0.05))
                {
                    trialEnded(TrialEndCause.REACHED_TARGET);
                }
            }
        });
        bot.getBody().addTypedRcvMsgListener(new RcvMsgListener()
        {
            public void receiveMessage(RcvMsgEvent e)
            {
                // A kill during the respawn window is ignored, so a death cannot end a trial that
                // has already ended.
                if (!respawning)
                {
                    trialEnded(TrialEndCause.DIED);
                }
            }
        }, MessageType.BOT_KILLED);
        bot.getBody().addTypedRcvMsgListener(new RcvMsgListener()
        {
            public void receiveMessage(RcvMsgEvent e)
            {
                waitingForSelfAfterRespawn = true;
            }
        }, MessageType.SPAWN);

        // The first trial starts only after all listeners are registered.
        initTrial();
    }

    boolean waitingForSelfAfterRespawn = false;
    ModifiableAgentStats sumBotStats = new ModifiableAgentStats();
    DodgingStat sumDodgingStat = new DodgingStat();
    /**
     * Game statistics of the current trial, recreated by initTrial and added to sumBotStats when
     * the trial ends.
     */
    AgentStats curStats = null;
    boolean respawning = false;
    /**
     * Timeout of the current trial; trialEnded cancels it on a death or a reached target.
     */
    TimerTask timeout = null;

    protected void initTrial()
    {
        startTime = timeProvider.getSimulationTime();
        curStats = new cz.cuni.pogamut.Client.AgentStats(bot);
        ds = new DodgingStat();

        // Schedules the timeout after the descriptor's trialLength; if it fires uncancelled, it
        // ends the trial as TIMEDOUT.
        schedule(timeout = new TimerTask()
        {
            public void run()
            {
                // A timeout cancelled while it waited for the lock belongs to a trial that has
                // already ended.
                synchronized (DodgingExperiment.this)
                {
                    if (!isCancelled())
                    {
                        trialEnded(TrialEndCause.TIMEDOUT);
                    }
                }
            }
        }, ((DodgingExperimentDescriptor)getDescriptor()).trialLength);
    }

    protected void trialEnded(TrialEndCause cause)
    {
        // Locking the experiment (ds is replaced by each trial) keeps this in step with
        // updateBotStats; the timer, kill and iteration listeners can all end a trial.
        synchronized (this)
        {
            // Opens the respawn window first, so the listeners stop measuring and ending this
            // trial.
            respawning = true;

            trialsEnded++;
            // Takes a last measurement, so the recorded time and distance are those at the moment
            // the trial ends.
            updateBotStats();
            // trialLog gets two entries per trial: the cause here and the trial's DodgingStat
            // below.
            trialLog.add(cause);
            synchronized (curStats)
            {
                sumBotStats.plus(curStats);
                switch (cause)
                {
                case DIED:
                    // Example for a death: a sum of 150 before and 40 damage in this trial give
                    // 190 after plus, then 190 - 40 + 100 = 250.
                    timeout.cancel();
                    // a death counts as 100 damage instead of the damage taken in this trial
                    sumBotStats.setDamageSuffered(
                        sumBotStats.getDamageSuffered() -
                        curStats.getDamageSuffered() + 100);
                    sumBotStats.setDeaths(1 + sumBotStats.getDeaths());
                    break;
                case REACHED_TARGET:
                    timeout.cancel();
                    // Only REACHED_TARGET and TIMEDOUT request a respawn here; the DIED case
                    // requests none.
                    bot.getBody().respawn();
                    break;
                case TIMEDOUT:
                    // A timeout records exactly the trial length rather than the measured time.
                    ds.timeElapsed = ((DodgingExperimentDescriptor)
                        getDescriptor()).trialLength;
                    bot.getBody().respawn();
                }
            }
            // Fractions and times are summed over trials; DodgingFitness divides them by the trial
            // count.
            sumDodgingStat.distanceToTargetPercentage +=
                ds.distanceToTargetPercentage;
            sumDodgingStat.timeElapsed += ds.timeElapsed;

            trialLog.add(ds);
            if (trialsEnded < ((DodgingExperimentDescriptor)getDescriptor()).
                trials)
            {
                // The shooter is restarted and a new timer is scheduled while this lock is still
                // held.
                restartBots();
                initTrial();
            }
            else
            {
                // After the last trial the experiment ends with stats[0] holding the sums.
                terminate();
            }
        }
    }

    List trialLog = new ArrayList();

    /**
     * Restarts required bots
     */
    protected void restartBots()
    {
        respawning = true;
        try
        {
            // Waits one second, then restarts only the shooter in agents[1]; the movement bot is
            // not restarted here.
            Thread.sleep(1000);
        }
        catch (InterruptedException ex)
        {
            Logger.getLogger(DodgingExperiment.class.getName()).
                log(Level.SEVERE, null, ex);
        }
        ((RocketBot)agents[1]).restart();
    }

    /**
     * Each distance fraction measured by updateBotStats is appended here, across all trials.
     */
    List<Double> dists = new ArrayList<Double>();

    /**
     * Updates movement and other statistics for the currently running trial
     */
    protected void updateBotStats()
    {
        synchronized (this)
        {
            ds.timeElapsed = timeProvider.getSimulationTime() - startTime;
            // Without a known location the previous fraction is kept.
            if (bot.getMemory().getAgentLocation() != null)
            {
                ds.distanceToTargetPercentage = Triple.distanceInPlane(
                    bot.getTargetLocation(), bot.getMemory().getAgentLocation()) /
                    trackLength;
            }
            dists.add(new Double(ds.distanceToTargetPercentage));
        }
    }

    /**
     * Reason a trial ended, recorded in trialLog and used to choose the bookkeeping in trialEnded.
     */
    protected enum TrialEndCause
    {
        DIED, REACHED_TARGET, TIMEDOUT
    }

}
