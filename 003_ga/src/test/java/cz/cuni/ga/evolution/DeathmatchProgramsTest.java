/*
 * Runs the deathmatch programs' main methods with small sizes and checks what they print and save
 * against the stats that each game's experiment logs. A handler installed in the static block
 * parses records of the experiments logger into the shared games list, while logOf captures a
 * program's console output. fromTheGames then matches program scores to game scores, one game at a
 * time. System properties are set before each test and cleared after it.
 */
package cz.cuni.ga.evolution;

import cz.cuni.ga.function.Function;
import cz.cuni.ga.pogamut.OneOnOneExperimentDescriptor;
import cz.cuni.pogamut.experiments.LocalExperimentHandle;
import gameworld.Pawn;
import gameworld.V3;
import gameworld.World;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The deathmatch programs, each run by its main with a small size, on fast worlds. */
public class DeathmatchProgramsTest {

    /**
     * Six signed integers in the fixed order frags, deaths, damageCaused, damageSuffered,
     * teamScore, enemyTeamScore, found anywhere in a message.
     */
    static final Pattern STATS = Pattern.compile(
            "frags (-?\\d+) deaths (-?\\d+) damageCaused (-?\\d+) damageSuffered (-?\\d+) teamScore (-?\\d+) enemyTeamScore (-?\\d+)");
    /**
     * The agent's stats of each game, as its experiment logs them at the end: frags, deaths, damage
     * caused and suffered, team and enemy score.
     */
    static final List<int[]> games = new CopyOnWriteArrayList<int[]>();
    private static final Logger experiments = Logger.getLogger("experiments");

    static {
        new LocalExperimentHandle(new OneOnOneExperimentDescriptor(null, null, 0)); // the shared logger is set up
        experiments.setLevel(Level.INFO);
        // Records without a stats line are ignored, so games holds only parsed results. The list
        // is copy-on-write because records may arrive while a test iterates it.
        experiments.addHandler(new Handler() {
            public void publish(LogRecord r) {
                int[] stats = stats(r.getMessage());
                if (stats != null) games.add(stats);
            }
            public void flush() { }
            public void close() { }
        });
    }

    static int[] stats(String text) {
        // For "frags 2 deaths 1 damageCaused 300 damageSuffered 120 teamScore 0 enemyTeamScore 0"
        // this gives [2, 1, 300, 120, 0, 0]. It returns null when no such text is found.
        Matcher m = STATS.matcher(text);
        if (!m.find()) return null;
        int[] stats = new int[6];
        for (int i = 0; i < 6; i++) stats[i] = Integer.parseInt(m.group(i + 1));
        return stats;
    }

    /** The lines that a program's console log handler (made while it runs) prints. */
    static String[] logOf(Callable<?> program) throws Exception {
        PrintStream stderr = System.err;
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        // The stream auto-flushes so each line reaches the buffer as it is written; the finally
        // restores the real stderr even when the program throws.
        System.setErr(new PrintStream(err, true));
        try {
            program.call();
        } finally {
            System.setErr(stderr);
        }
        return err.toString().split("\n");
    }

    /**
     * How many of the values are the scores (or stats) of logged games, each game taken once. A game's
     * experiment logs its agent's stats just before it ends the agent, so a hit that is still on
     * its way to the agent may count in the game's result alone.
     */
    static <T> int fromTheGames(List<T> values, List<T> gameScores) {
        // Each matched game score is removed from a copy, so values [5, 5, 7] against games [5, 7,
        // 9] find 2, not 3.
        List<T> left = new ArrayList<T>(gameScores);
        int found = 0;
        for (T v : values) if (left.remove(v)) found++;
        return found;
    }

    /** SimpleBotEvol's (and MultiPassExperiment's) score of a game. */
    static double score(int[] s) {
        // damageCaused plus 50 per frag, minus half of damageSuffered plus 50 per death: [2, 1,
        // 300, 120, ...] gives 300 + 100 - (120 + 50) / 2 = 315.
        return s[2] + s[0] * 50 - (s[3] + s[1] * 50) / 2.0;
    }

    @Before
    public void fastWorlds() {
        System.setProperty("world.speed", "100");
        System.setProperty("jppf.nodes", "16");
        // Emptied so only this test's games are matched.
        games.clear();
    }

    @After
    public void defaults() {
        System.clearProperty("world.speed");
        System.clearProperty("jppf.nodes");
        System.clearProperty("world.bots");
    }

    @Test
    public void simpleBotEvolScoresEachGameAndKeepsTheBestOfEachGeneration() throws Exception {
        SimpleBotEvol.generations = 2;
        SimpleBotEvol.individuals = 4;
        SimpleBotEvol.gameLength = 30000;
        List<Double> fits = new ArrayList<Double>(), bests = new ArrayList<Double>();
        for (String line : logOf(() -> { SimpleBotEvol.main(new String[0]); return null; })) {
            if (line.startsWith("INFO: Fit: ")) {
                // Each Fit line carries the fitness as its third space-separated token and the
                // game's stats after it, so the two must agree.
                double fit = Double.parseDouble(line.split(" ")[2]);
                assertEquals(line, score(stats(line)), fit, 0);
                fits.add(fit);
            }
            // 12 is the length of "INFO: BEST: ".
            if (line.startsWith("INFO: BEST: ")) bests.add(Double.parseDouble(line.substring(12).trim()));
        }
        // 2 generations of 4 individuals give 8 fitnesses and 2 bests. Each best must be the
        // maximum of its generation's block of four, taken in logged order.
        assertEquals(8, fits.size());
        assertEquals(2, bests.size());
        for (int g = 0; g < 2; g++) assertEquals(Collections.max(fits.subList(4 * g, 4 * g + 4)), bests.get(g));
        assertTrue("no game was played: " + fits, Collections.max(fits) != 0 || Collections.min(fits) != 0);
        assertEquals(2, ((List) EvolResultBrowser.load("bestIndivs.dat")).size());
    }

    @Test
    public void multiExperimentSavesTheScoreOfEveryRoundsGames() throws Exception {
        MultiExperiment.rounds = 2;
        MultiExperiment.gameLength = 30000;
        MultiExperiment.main(new String[0]);
        List<MultiExperiment.Tuple<Function, Double>> results = (List) EvolResultBrowser.load("results.dat");
        List<Double> saved = new ArrayList<Double>(), scored = new ArrayList<Double>();
        for (MultiExperiment.Tuple<Function, Double> t : results) saved.add(t.second);
        // This program's score divides the losses by 10 rather than 2: [2, 1, 300, 120, ...] gives
        // 300 + 100 - 170 / 10 = 383.
        for (int[] s : games) scored.add(s[2] + 50 * s[0] - (s[3] + 50 * s[1]) / 10.0);
        assertEquals(4, saved.size());
        // Three of the four saved scores must be game scores.
        assertTrue(saved + " are not the games' " + scored, fromTheGames(saved, scored) >= 3);
        assertTrue("the same for every game: " + saved, new HashSet<Double>(saved).size() > 1);
    }

    @Test
    public void multiPassExperimentWritesARowOfScoresForEachStoredIndividual() throws Exception {
        System.setProperty("world.bots", "1");
        List<Function> stored = new ArrayList<Function>();
        for (int i = 0; i < 188; i++) stored.add(BotLibrary.createDeathmatchBot());
        EvolResultBrowser.save("bestIndivs.dat", stored);
        MultiPassExperiment.trials = 2;
        MultiPassExperiment.gameLength = 30000;
        MultiPassExperiment.main(new String[0]);
        List<String> rows = Files.readAllLines(Paths.get("experimentResults.txt"));
        // The 188 stored copies are expected to give 7 rows of two tab-separated scores, 14 values
        // in all, of which at least 12 must match logged game scores.
        assertEquals(7, rows.size());
        List<Double> written = new ArrayList<Double>(), scored = new ArrayList<Double>();
        for (String row : rows) {
            String[] values = row.split("\t");
            assertEquals(2, values.length);
            for (String v : values) written.add(Double.parseDouble(v));
        }
        for (int[] s : games) scored.add(score(s));
        assertTrue(written + " are not the games' " + scored, fromTheGames(written, scored) >= 12);
        assertTrue("the same for every game: " + written, new HashSet<Double>(written).size() > 1);
    }

    @Test
    public void deadlockTestsBotGoesToASnipingSpot() throws Exception {
        String address = World.address("localhost", 3000);
        // Cleared before the run so that no world from an earlier test remains at this address.
        World.discard(address);
        DeadlockTest.main(new String[0]);
        World world = World.at(address);
        Pawn bot = world.pawns().get(0);
        // The first pawn is polled every 100 ms, at most 1200 times, for two minutes in all.
        for (int i = 0; i < 1200 && !onASnipingSpot(bot.loc()); i++) Thread.sleep(100);
        V3 at = bot.loc();
        World.discard(address);
        assertTrue("not on a sniping spot: " + at, onASnipingSpot(at));
    }

    static boolean onASnipingSpot(V3 at) {
        // Within 100 of (0, 1000) or (0, -1000) on each axis: (50, -950) qualifies, (0, 1150) does
        // not.
        return Math.abs(at.x) < 100 && Math.abs(Math.abs(at.y) - 1000) < 100;
    }
}
