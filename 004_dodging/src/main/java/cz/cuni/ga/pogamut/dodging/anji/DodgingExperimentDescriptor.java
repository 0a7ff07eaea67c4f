/*
 * Describes one dodging experiment. Its bot creator builds the movement bot from a chromosome XML
 * string, or with a DummyManager when there is none, and adds a rocket-firing shooter.
 * createExperiment hands the descriptor to a DodgingExperiment, which reads trials and trialLength
 * back from it.
 */
package cz.cuni.ga.pogamut.dodging.anji;

import com.anji.integration.AnjiNetTranscriber;
import com.anji.integration.TranscriberException;
import com.anji.nn.AnjiNet;

import cz.cuni.ga.pogamut.dodging.DummyManager;
import cz.cuni.ga.pogamut.dodging.FirstPatternCreator;
import cz.cuni.ga.pogamut.dodging.MovementAgent;
import cz.cuni.ga.pogamut.dodging.MovementManager;
import cz.cuni.ga.pogamut.dodging.PatternCreator;
import cz.cuni.ga.pogamut.dodging.RocketBot;
import cz.cuni.pogamut.Client.Agent;
import cz.cuni.pogamut.exceptions.PogamutException;
import cz.cuni.pogamut.experiments.ExecutorException;
import cz.cuni.pogamut.experiments.Experiment;
import cz.cuni.pogamut.experiments.ExperimentExecutor;
import cz.cuni.pogamut.experiments.ExperimentsUTServer;
import cz.cuni.pogamut.experiments.util.BasicExperimentDescriptor;
import cz.cuni.pogamut.server.UTServer;

import java.net.URI;

import org.jgap.Chromosome;

/**
 * Set the bot movement strategy and spawn a rocket arena ready for fight.
 */
public class DodgingExperimentDescriptor extends BasicExperimentDescriptor
{
    /**
     * Static, so chromosome loading and network transcription are serialized across all
     * descriptors in the JVM.
     */
    static Object anjiXmlPersistenceLock = new Object();

    int trials = -1;
    /**
     * Length of one trial in milliseconds, used as the delay of each trial timeout.
     */
    int trialLength = -1;

    /**
     * @param chromosomeString chromosome XML to load and evaluate; null uses
     * a dummy movement manager
     */
    public DodgingExperimentDescriptor(final String chromosomeString,
        long experimentLength, final int trials, final int trialLength, 
        final PatternCreator patternCreator)
    {
        super(new BotCreator()
        {
            public Agent[] createBots(UTServer server) throws PogamutException
            {
                try
                {
                    MovementManager manager = null;
                    // loading and transcribing is done under a shared lock
                    if (chromosomeString != null)
                        synchronized (anjiXmlPersistenceLock)
                        {
                            AnjiNetTranscriber transcriber =
                                new AnjiNetTranscriber();
                            System.out.println("--- Chromosome start " +
                                "----------------------------------");
                            System.out.println(chromosomeString);
                            System.out.println("--- Chromosome end " +
                                "------------------------------------");
                            Chromosome chromosome =
                                XMLStringPersistence.load(chromosomeString);
                            AnjiNet net = transcriber.newAnjiNet(chromosome);
                            // The network drives ANJIMovement with angle Math.PI and 3 traces; the
                            // dummy branch uses the same trace count.
                            manager = new ANJIMovement(Math.PI, 3, net, 
                                patternCreator);
                        }
                    else
                        manager = new DummyManager(3);
                    MovementAgent bot = new MovementAgent(manager);
                    // The movement bot and the shooter go on opposite teams, 0 and 1; the shooter
                    // gets skill level 7 and accuracy 1.0.
                    bot.getBody().initializer.setTeam(0);
                    Agent shooter = new RocketBot();
                    shooter.getBody().initializer.setTeam(1);
                    shooter.getBody().initializer.setBotSkillLevel(7);
                    shooter.getBody().initializer.setAccuracy(1.0);
                    // The order matters: DodgingExperiment casts agents[0] to MovementAgent and
                    // agents[1] to RocketBot.
                    return new Agent[]{bot, shooter};
                }
                catch (TranscriberException ex)
                {
                    // Every failure, including XML loading, is rethrown as a PogamutException, and
                    // transcription errors get their own message.
                    throw new PogamutException("Transcription exception", ex);
                }
                catch (Exception ex)
                {
                    throw new PogamutException("", ex);
                }
            }
        }, experimentLength);
        this.trials = trials;
        this.trialLength = trialLength;
    }

    public Experiment createExperiment(UTServer server)
    {
        return new DodgingExperiment(this, server);
    }

    public static void main(String[] args) throws ExecutorException, Exception
    {
        UTServer server = new UTServer();
        server.setGamebotsBotURI(URI.create("ut://localhost"));
        ExperimentExecutor executor = ExperimentsUTServer.create(server);
        // Runs the dummy-managed bot without a chromosome on a local server: 5 trials of 20000 ms
        // in a 160000 ms experiment.
        Object result = executor.execute(new DodgingExperimentDescriptor(null,
            4 * 40 * 1000, 5, 20 * 1000, new FirstPatternCreator())).getResult();
        System.out.println(result.toString());
    }

}
