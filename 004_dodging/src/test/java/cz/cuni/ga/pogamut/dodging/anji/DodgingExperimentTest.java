package cz.cuni.ga.pogamut.dodging.anji;

import com.anji.neat.ConnectionAllele;
import com.anji.neat.NeuronAllele;
import cz.cuni.pogamut.experiments.ExperimentsUTServer;
import cz.cuni.pogamut.server.UTServer;
import gameworld.World;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.jgap.Allele;
import org.jgap.Chromosome;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertNotEquals;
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
        for (int i = 0; i < 7; i++) alleles.add(new NeuronAllele(i, i < 6 ? NeuronAllele.Type.INPUT : NeuronAllele.Type.OUTPUT));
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
            World.discard("localhost:3000");
        }
        assertTrue(out.toString().matches("(?s).*time \\d+ ms, host .*extra cz.cuni.ga.pogamut.dodging.DodgingStat.*"));
    }

    @Test
    public void chromosomesThatMoveDifferentlyGetDifferentFitness() {
        UTServer server = new UTServer();
        server.setGamebotsBotURI(URI.create("ut://dodge-fitness:3000"));
        DodgingFitness fitness = new DodgingFitness(ExperimentsUTServer.create(server));
        fitness.trials = 2;
        fitness.trialLength = 8;
        List<Chromosome> chromosomes = Arrays.asList(chromosome(1, 0), chromosome(2, -3));
        fitness.evaluate(chromosomes);
        World.discard(server.getAddress());
        assertTrue(chromosomes.get(0).getFitnessValue() != -1 && chromosomes.get(1).getFitnessValue() != -1);
        assertNotEquals(chromosomes.get(0).getFitnessValue(), chromosomes.get(1).getFitnessValue());
    }
}
