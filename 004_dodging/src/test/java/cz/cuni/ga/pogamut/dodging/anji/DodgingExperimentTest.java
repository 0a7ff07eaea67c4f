/*
 * Tests the dodging experiment and its fitness. These tests cover the sample experiment's printed
 * result, a real evaluation whose logged net responses are replayed and whose fitness is
 * recomputed, the bounds of interpretResult, and a separate JVM whose evaluation meets unscorable
 * results. Each test runs with the dodging map, world speed 10 and the test log4j configuration,
 * which are cleared afterwards. The chromosome helper builds the fixed six-input net that
 * PrintersTest also stores.
 */
package cz.cuni.ga.pogamut.dodging.anji;

import com.anji.integration.AnjiActivator;
import com.anji.neat.ConnectionAllele;
import com.anji.neat.NeuronAllele;
import com.anji.nn.AnjiNet;
import cz.cuni.ga.pogamut.dodging.DodgingStat;
import cz.cuni.pogamut.Client.AgentStats;
import cz.cuni.pogamut.Client.ModifiableAgentStats;
import cz.cuni.pogamut.experiments.AbstractExperimentHandle;
import cz.cuni.pogamut.experiments.ExperimentDescriptor;
import cz.cuni.pogamut.experiments.ExperimentExecutor;
import cz.cuni.pogamut.experiments.ExperimentHandle;
import cz.cuni.pogamut.experiments.ExperimentResult;
import cz.cuni.pogamut.experiments.ExperimentsUTServer;
import cz.cuni.pogamut.experiments.util.BasicExperiment;
import cz.cuni.pogamut.server.UTServer;
import gameworld.World;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.jgap.Allele;
import org.jgap.Chromosome;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DodgingExperimentTest {

    @Before
    public void dodgingMap() {
        System.setProperty("world.map", "DM-DodgingMap01");
        System.setProperty("world.speed", "10");
        System.setProperty("log4j.configuration", "dodging-test.properties");
    }

    @After
    public void defaults() {
        System.clearProperty("world.map");
        System.clearProperty("world.speed");
        System.clearProperty("log4j.configuration");
    }

    /** Six inputs joined to one output, every weight the same. */
    public static Chromosome chromosome(long id, double weight) {
        List<Allele> alleles = new ArrayList<Allele>();
        // Neurons 0 to 5 are inputs and neuron 6 is the single output.
        for (int i = 0; i < 7; i++) alleles.add(new NeuronAllele(i, i < 6 ? NeuronAllele.Type.INPUT : NeuronAllele.Type.OUTPUT));
        // Connection ids 10 to 15 join input i to output 6, each with the same weight.
        for (int i = 0; i < 6; i++) alleles.add(new ConnectionAllele(10 + i, i, 6, weight));
        return new Chromosome(id, alleles);
    }

    @Test
    public void theSampleExperimentPrintsItsResult() throws Exception {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            DodgingExperimentDescriptor.main(new String[0]);
        } finally {
            System.setOut(stdout);
            // The sample's main uses the world at localhost:3000, which is discarded even when
            // main throws.
            World.discard("localhost:3000");
        }
        // The (?s) flag lets .* cross line breaks in the printed result.
        assertTrue(out.toString().matches("(?s).*time \\d+ ms, host .*extra cz.cuni.ga.pogamut.dodging.DodgingStat.*"));
    }

    /** The movement managers' logs of IN patterns and OUT responses in the working directory. */
    static File[] logs() {
        // Skips the .lck lock files kept beside the logs.
        return new File(".").listFiles((dir, name) -> name.startsWith("movementPatterns") && !name.endsWith(".lck"));
    }

    static double[] numbers(String logLine) {
        // Parses the comma-separated numbers between the first [ and the first ]. For example, "IN
        // [0.5, -1.0]" gives {0.5, -1.0}.
        String[] parts = logLine.substring(logLine.indexOf('[') + 1, logLine.indexOf(']')).split(", ");
        double[] numbers = new double[parts.length];
        for (int i = 0; i < parts.length; i++) numbers[i] = Double.parseDouble(parts[i]);
        return numbers;
    }

    @Test
    public void theMoverIsDrivenByTheEvaluatedChromosomesNet() throws Exception {
        // Old logs are removed so that only this evaluation's IN and OUT lines are checked.
        for (File log : logs()) log.delete();
        // at the game's own speed, as the trials are timed by the wall clock: faster, the mover
        // is under fire at its start and every penalty is the highest
        System.setProperty("world.speed", "1");
        UTServer server = new UTServer();
        server.setGamebotsBotURI(URI.create("ut://dodge-fitness:3000"));
        final List<ExperimentResult> results = new ArrayList<ExperimentResult>();
        // Records each result before scoring it the usual way, so the test can recompute the
        // fitness.
        DodgingFitness fitness = new DodgingFitness(ExperimentsUTServer.create(server)) {
            @Override
            public int interpretResult(ExperimentResult result) {
                results.add(result);
                return super.interpretResult(result);
            }
        };
        // Two trials, so the stat sums below are divided by 2 to get their means.
        fitness.trials = 2;
        fitness.trialLength = 8;
        Chromosome chromosome = chromosome(1, -3);
        fitness.evaluate(Arrays.asList(chromosome));
        World.discard(server.getAddress());

        // the fitness is MAX_VALUE less the mean of the four penalties that the trials' stats give
        AgentStats stats = ((BasicExperiment.StatResult) results.get(0)).stats[0];
        DodgingStat trialsGave = (DodgingStat) stats.getExtra();
        // The distance percentage is summed over the trials. Its mean is capped at 1.
        double distance = Math.min(1, trialsGave.distanceToTargetPercentage / 2);
        // timeElapsed is summed too, and dividing it by 2000 gives the mean trial time divided by
        // 1000.
        double speed = 1 - 10 * (1 - distance) / (trialsGave.timeElapsed / 2000);
        double damage = stats.getDamageSuffered() / 100.0 / 2;
        // The atan maps wall hits into [0, 1). Once the mean distance reaches 1, the penalty is 1,
        // and the division by zero is avoided.
        double hits = distance < 1 ? Math.atan(stats.getWallHits() / ((1 - distance) * 10)) / (Math.PI / 2) : 1;
        // A tolerance of 2 allows for the fitness being rounded to an int.
        assertEquals(Integer.MAX_VALUE * (1 - (speed + damage + hits + distance) / 4), chromosome.getFitnessValue(), 2);

        // A net built from the same chromosome should give exactly what the mover logged.
        AnjiActivator net = new AnjiActivator(new AnjiNet(chromosome), 1);
        int responses = 0;
        boolean underFire = false;
        for (File log : logs()) {
            List<String> lines = Files.readAllLines(log.toPath());
            // Stops one line short, so each IN line has a following OUT line to compare with.
            for (int i = 0; i + 1 < lines.size(); i++) {
                if (!lines.get(i).startsWith("IN ")) continue;
                double[] in = numbers(lines.get(i));
                assertArrayEquals(lines.get(i + 1), net.next(in), numbers(lines.get(i + 1)), 1e-12);
                // A first input other than -1 is taken as a rocket seen by the net.
                underFire |= in[0] != -1;
                responses++;
            }
        }
        assertTrue("the net never moved the bot", responses > 0);
        assertTrue("no rocket reached the net's input", underFire);
    }

    /**
     * Builds a single-agent result whose dodging stats carry the given sums over all trials.
     */
    static BasicExperiment.StatResult trials(double distanceSum, double timeSum, int damage) {
        DodgingStat ds = new DodgingStat();
        ds.distanceToTargetPercentage = distanceSum;
        ds.timeElapsed = timeSum;
        ModifiableAgentStats stats = new ModifiableAgentStats();
        stats.setDamageSuffered(damage);
        stats.setExtra(ds);
        return new BasicExperiment.StatResult(new AgentStats[]{stats});
    }

    @Test
    public void theFitnessStaysWithinZeroAndMaxValue() {
        DodgingFitness fitness = new DodgingFitness(ExperimentsUTServer.create(new UTServer()));
        // ten trials that reach the target in a second each: the speed penalty is -9
        assertEquals(Integer.MAX_VALUE, fitness.interpretResult(trials(0, 10000, 0)));
        // ten trials without progress and 150 damage each: the penalties add up to 4.5
        assertEquals(0, fitness.interpretResult(trials(10, 200000, 1500)));
    }

    /** Evaluates two chromosomes whose experiments end with no dodging stats in their results. */
    public static void main(String[] args) {
        System.setProperty("log4j.configuration", "dodging-test.properties");
        new DodgingFitness(new ExperimentExecutor() {
            public ExperimentHandle execute(ExperimentDescriptor descriptor) {
                return new AbstractExperimentHandle() {
                    {
                        result = new BasicExperiment.StatResult(new AgentStats[]{new AgentStats()});
                        // The result is set before the latch is released, so anything waiting for
                        // the experiment sees the result at once.
                        experimentRunningLatch.countDown();
                    }

                    public Exception getException() { return null; }
                    public String getName() { return "no stats"; }
                    public void stop() { }
                };
            }

            public ExperimentHandle[] execute(List<ExperimentDescriptor> descriptors) {
                // Handles exactly two descriptors, one for each chromosome passed to evaluate.
                return new ExperimentHandle[]{execute(descriptors.get(0)), execute(descriptors.get(1))};
            }
        }).evaluate(Arrays.asList(chromosome(1, 1), chromosome(2, 1)));
    }

    @Test
    public void aResultThatCannotBeScoredEndsTheEvaluation() throws Exception {
        // The main above runs in a separate JVM on the same class path, so whatever exit ends that
        // evaluation does not stop the test JVM.
        Process evolver = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), DodgingExperimentTest.class.getName()).inheritIO().start();
        assertTrue(evolver.waitFor(60, TimeUnit.SECONDS));
        // The child must finish within 60 seconds with exit code 10.
        assertEquals(10, evolver.exitValue());
    }
}
