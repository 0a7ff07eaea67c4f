/*
 * Runs the evaluation programs EvaluateBot, EvaluateBotBrowser and CTFEvaluate on the CTF-Small
 * map at world speed 100, and checks what they save and print. Before each test, system properties
 * are set and System.out is redirected into a buffer. After each test, both are undone so later
 * tests see the defaults. The programs exchange results.dat and bestIndivs.dat through the working
 * directory.
 */
package cz.cuni.ga.evolution.test;

import cz.cuni.ga.evolution.BotLibrary;
import cz.cuni.ga.evolution.EvolResultBrowser;
import cz.cuni.ga.function.Function;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The evaluation programs, on the CTF map, writing into the tests' working directory. */
public class EvaluationProgramsTest {
    /**
     * JUnit makes a new instance for each test, so each test starts with an empty buffer.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream stdout;

    @Before
    public void fastCtfWorldsAndCapturedOutput() {
        System.setProperty("world.map", "CTF-Small");
        System.setProperty("world.speed", "100");
        stdout = System.out;
        // With autoflush on, each printed line reaches the buffer before the assertions read it.
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void defaults() {
        System.setOut(stdout);
        System.clearProperty("world.map");
        System.clearProperty("world.speed");
    }

    @Test
    public void evaluateBotSavesTheStatsOfEachGameAndTheBrowserPrintsThem() throws Exception {
        // Removed first, so a file left by an earlier run cannot pass for one written by this run.
        new File("results.dat").delete();
        EvaluateBot.main(new String[0]);
        // The unchecked cast expects that results.dat holds a list of EvaluateBot.Tuple whose
        // second element prints as game stats naming frags.
        List<EvaluateBot.Tuple> results = (List<EvaluateBot.Tuple>) EvolResultBrowser.load("results.dat");
        assertEquals(4, results.size());
        for (EvaluateBot.Tuple t : results) assertTrue(t.second.toString().contains("frags"));
        // Cleared so that the line count below covers only the browser's output: one line per
        // stored game.
        out.reset();
        EvaluateBotBrowser.main(new String[0]);
        assertEquals(4, out.toString().trim().split("\n").length);
    }

    @Test
    public void ctfEvaluatePrintsARowPerStoredIndividual() throws Exception {
        // Two individuals are stored, so CTFEvaluate should print the header and then two rows.
        EvolResultBrowser.save("bestIndivs.dat", Arrays.<Function>asList(BotLibrary.createCTFGoodBot(),
                BotLibrary.createCTFDefensiveBot()));
        CTFEvaluate evaluate = new CTFEvaluate();
        evaluate.experimentLength = 5000;
        evaluate.evaluate();
        String[] lines = out.toString().trim().split("\n");
        assertEquals("Generation TeamScore EnemyScore Frags Deaths DamageCaused DamageSuffered", lines[0]);
        assertEquals(3, lines.length);
        // The second stored individual's row is generation 1, followed by six integers, one for
        // each stat named in the header.
        assertTrue(lines[2].matches("1( -?\\d+){6}"));
    }
}
