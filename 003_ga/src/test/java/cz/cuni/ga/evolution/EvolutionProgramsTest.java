package cz.cuni.ga.evolution;

import cz.cuni.ga.function.Function;
import cz.cuni.pogamut.Client.AgentStats;
import cz.cuni.pogamut.Client.ModifiableAgentStats;
import cz.cuni.pogamut.experiments.ExperimentExecutor;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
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
        evolution.logFile = name + ".log";
        evolution.bestIndivsFile = name + "-best.dat";
        evolution.allIndivsFile = name + "-all.dat";
        return evolution;
    }

    @Test
    public void ctfFitnessScoresAsTheTournamentDoes() {
        ModifiableAgentStats stats = new ModifiableAgentStats() {
            @Override
            public synchronized int getTeamScore() {
                return 2;
            }

            @Override
            public synchronized int getEnemyTeamScore() {
                return 1;
            }
        };
        stats.setFrags(5);
        stats.setDeaths(3);
        assertEquals(17.0, new CTFEvolution().computeFitness(stats), 0);
    }

    @Test
    public void ctfEvolutionWritesItsGenerationsAndResumes() throws Exception {
        CTFEvolution evolution = files(new CTFEvolution(), "ctf");
        evolution.indivsInPop = 100;
        evolution.generations = 1;
        evolution.experimentLength = 2000;
        evolution.start();
        assertEquals(1, ((List) EvolResultBrowser.load("ctf-best.dat")).size());
        EvolutionSupport.Tuple all = (EvolutionSupport.Tuple) EvolResultBrowser.load("ctf-all.dat");
        assertEquals(100, ((List<List>) all.first).get(0).size());

        CTFEvolution resumed = files(new CTFEvolution(), "ctf");
        resumed.resume = true;
        resumed.indivsInPop = 100;
        resumed.generations = 2;
        resumed.experimentLength = 2000;
        resumed.start();
        assertEquals(2, ((List) EvolResultBrowser.load("ctf-best.dat")).size());
        assertEquals(2, ((List) ((EvolutionSupport.Tuple) EvolResultBrowser.load("ctf-all.dat")).first).size());
    }

    @Test
    public void tournamentEvolutionSumsTheStatsOfEachIndividual() throws Exception {
        files(new CTFTournamentEvolution(), "tournament").start();
        List<Function> best = (List<Function>) EvolResultBrowser.load("tournament-best.dat");
        assertEquals(1, best.size());
        EvolutionSupport.Tuple all = (EvolutionSupport.Tuple) EvolResultBrowser.load("tournament-all.dat");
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
        assertTrue(dot.startsWith("digraph functGraph {"));
        assertTrue(dot.contains("0 [label=\"HighestActivation\" shape=box ]"));
        assertTrue(dot.contains("0->1"));
        assertTrue(new File(".").getCanonicalPath().endsWith("test-run"));
    }
}
