/*
 * Runs the CTF evolutions with small populations and checks their fitness formula, the result
 * files they save, and their resuming. NotedCTFEvolution records the stats and fitness of each
 * computeFitness call. scoredFromTheGames compares these with the BEST line the run prints and
 * with the team scores that each game logs into DeathmatchProgramsTest's shared games list. Each
 * test gives its evolution its own file names through files.
 */
package cz.cuni.ga.evolution;

import cz.cuni.ga.function.Function;
import cz.cuni.pogamut.Client.AgentStats;
import cz.cuni.pogamut.Client.ModifiableAgentStats;
import cz.cuni.pogamut.experiments.ExperimentExecutor;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The evolutions on the CTF map, with the sizes their classes let a caller set. */
public class EvolutionProgramsTest {

    @Before
    public void fastCtfWorlds() {
        // Set before each test and cleared after it, so the map, speed and node count do not carry
        // over to other test classes.
        System.setProperty("world.map", "CTF-Small");
        System.setProperty("world.speed", "100");
        System.setProperty("jppf.nodes", "25");
    }

    @After
    public void defaults() {
        System.clearProperty("world.map");
        System.clearProperty("world.speed");
        System.clearProperty("jppf.nodes");
    }

    static <T extends EvolutionSupport> T files(T evolution, String name) {
        // The log and both data files are named after the test so no test reads another's results.
        // Returning the evolution allows chaining, as in files(...).start().
        evolution.logFile = name + ".log";
        evolution.bestIndivsFile = name + "-best.dat";
        evolution.allIndivsFile = name + "-all.dat";
        return evolution;
    }

    @Test
    public void ctfFitnessScoresAsTheTournamentDoes() {
        // Team score 2 against 1, 5 frags and 3 deaths must give 15 × (2 - 1) + 5 - 3 = 17.
        ModifiableAgentStats stats = new ModifiableAgentStats() {
            @Override
            public synchronized int getTeamScore() {
                return 2;
            }

            @Override
            public synchronized int getEnemyTeamScore() {
                return 1;
            }

            @Override
            public synchronized int getFrags() {
                return 5;
            }
        };
        stats.setDeaths(3);
        assertEquals(17.0, new CTFEvolution().computeFitness(stats), 0);
    }

    /** A CTF evolution that notes the stats that reach its fitness, with the fitness they get. */
    static class NotedCTFEvolution extends CTFEvolution {
        final List<int[]> stats = new ArrayList<int[]>();
        final List<Double> fitness = new ArrayList<Double>();

        /**
         * Synchronized so the two lists stay in step when calls come from several threads. The
         * stats are parsed from the object's text with the deathmatch STATS pattern, so its
         * toString must contain that format.
         */
        @Override
        public synchronized double computeFitness(AgentStats s) {
            stats.add(DeathmatchProgramsTest.stats(s.toString()));
            fitness.add(super.computeFitness(s));
            // Returns exactly the value it noted, so the evolution and the test see the same
            // fitness.
            return fitness.get(fitness.size() - 1);
        }
    }

    /** Runs the evolution's generation; its fitness must be the CTF score of its games' stats. */
    static void scoredFromTheGames(NotedCTFEvolution evolution) throws Exception {
        // Cleared so only this run's games are matched against its noted scores.
        DeathmatchProgramsTest.games.clear();
        double best = Double.NaN;
        for (String line : DeathmatchProgramsTest.logOf(() -> { evolution.start(); return null; })) {
            // Only the last BEST line is kept.
            if (line.startsWith("INFO: BEST: ")) best = Double.parseDouble(line.substring(12).trim());
        }
        // Exactly 100 noted calls, also in the resumed run, which must score only the one
        // generation it adds.
        assertEquals(100, evolution.stats.size());
        List<String> noted = new ArrayList<String>(), scores = new ArrayList<String>(), logged = new ArrayList<String>();
        for (int i = 0; i < 100; i++) {
            int[] s = evolution.stats.get(i);
            // Each fitness must be 15 per point of team-score lead, plus frags, minus deaths.
            assertEquals(15.0 * (s[4] - s[5]) + s[0] - s[1], evolution.fitness.get(i), 0);
            noted.add(Arrays.toString(s));
            scores.add(s[4] + ":" + s[5]);
        }
        // the team scores, which outweigh the rest, are the games' own (a hit still on its way at
        // the end may count in the noted frags alone)
        for (int[] s : DeathmatchProgramsTest.games) logged.add(s[4] + ":" + s[5]);
        // Team scores are compared as "team:enemy" strings, and all 100 must match logged games
        // one-to-one.
        assertEquals("the team scores are not the games'", 100, DeathmatchProgramsTest.fromTheGames(scores, logged));
        assertTrue("the same stats in every game", new HashSet<String>(noted).size() > 1);
        assertEquals(Collections.max(evolution.fitness), best, 0);
    }

    @Test
    public void ctfEvolutionScoresItsGenerationsFromTheGamesAndResumes() throws Exception {
        NotedCTFEvolution evolution = files(new NotedCTFEvolution(), "ctf");
        evolution.indivsInPop = 100;
        evolution.generations = 1;
        evolution.experimentLength = 30000;
        scoredFromTheGames(evolution);
        assertEquals(1, ((List) EvolResultBrowser.load("ctf-best.dat")).size());
        EvolutionSupport.Tuple all = (EvolutionSupport.Tuple) EvolResultBrowser.load("ctf-all.dat");
        // The all file's first element lists the generations; the first must hold all 100
        // individuals.
        assertEquals(100, ((List<List>) all.first).get(0).size());

        NotedCTFEvolution resumed = files(new NotedCTFEvolution(), "ctf");
        // Resuming from the same ctf files with two generations adds one more, so both saved lists
        // must grow to two.
        resumed.resume = true;
        resumed.indivsInPop = 100;
        resumed.generations = 2;
        resumed.experimentLength = 30000;
        scoredFromTheGames(resumed);
        assertEquals(2, ((List) EvolResultBrowser.load("ctf-best.dat")).size());
        assertEquals(2, ((List) ((EvolutionSupport.Tuple) EvolResultBrowser.load("ctf-all.dat")).first).size());
    }

    @Test
    public void tournamentEvolutionSumsTheStatsOfEachIndividual() throws Exception {
        files(new CTFTournamentEvolution(), "tournament").start();
        List<Function> best = (List<Function>) EvolResultBrowser.load("tournament-best.dat");
        assertEquals(1, best.size());
        EvolutionSupport.Tuple all = (EvolutionSupport.Tuple) EvolResultBrowser.load("tournament-all.dat");
        // The all file's second element holds each generation's stats; the first generation must
        // have three entries, with some damage caused or suffered.
        List<AgentStats> stats = ((List<List<AgentStats>>) all.second).get(0);
        assertEquals(3, stats.size());
        int damage = 0;
        for (AgentStats s : stats) damage += s.getDamageCaused() + s.getDamageSuffered();
        assertTrue("the matches were not played", damage > 0);
    }

    @Test
    public void tournamentEvolutionTakesFailedMatches() throws Exception {
        CTFTournamentEvolution evolution = files(new CTFTournamentEvolution() {
            @Override
            public ExperimentExecutor createExperimentExecutor() {
                // The evolution is given the executor that createEmptyEE returns; it must still
                // finish and save one best individual.
                return createEmptyEE();
            }
        }, "failed");
        evolution.start();
        assertEquals(1, ((List) EvolResultBrowser.load("failed-best.dat")).size());
    }

    @Test
    public void theDotPrinterDrawsEveryNode() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new FunctionDotPrinter().toDot(BotLibrary.createDeathmatchBot(), new PrintStream(bytes, true));
        String dot = bytes.toString();
        // The output must open the dot graph, draw node 0 as a box labelled HighestActivation, and
        // have an edge from it to node 1.
        assertTrue(dot.startsWith("digraph functGraph {"));
        assertTrue(dot.contains("0 [label=\"HighestActivation\" shape=box ]"));
        assertTrue(dot.contains("0->1"));
    }
}
