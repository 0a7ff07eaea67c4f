/*
 * Plays the library's deathmatch bot against the Hunter on fresh servers and checks the game
 * through the world's event stream. The server helper gives each test its own host name, speeds
 * the world up and records every WorldEvent into a list. The game's threads fill that list while
 * the test thread polls it through damage and picked, hence the CopyOnWriteArrayList. Each test
 * discards its world by address before asserting, so a failed assertion leaves no world behind.
 */
package cz.cuni.ga.pogamut;

import cz.cuni.ga.behaviours.FunctionalAgent;
import cz.cuni.ga.evolution.BotLibrary;
import cz.cuni.ga.pogamut.bot.Hunter;
import cz.cuni.pogamut.Client.AgentStats;
import cz.cuni.pogamut.experiments.ExperimentsUTServer;
import cz.cuni.pogamut.server.UTServer;
import gameworld.World;
import gameworld.WorldEvent;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class DeathmatchTest {

    /** A server on its own fast world, whose events are recorded. */
    static UTServer server(String host, List<WorldEvent> events) {
        UTServer server = new UTServer();
        // The host name differs per test, so the two games get separate worlds and their events
        // never mix.
        server.setGamebotsBotURI(URI.create("ut://" + host + ":3000"));
        // Raising the game speed makes the fights below take less real time.
        server.getWorld().command(null, "SETGAMESPEED {Speed 20}");
        // The observer is registered before any bot connects, so no event of the game is missed.
        server.getWorld().addObserver(events::add);
        return server;
    }

    /**
     * Sums the amounts of DAMAGED events whose subject is named victim and whose other is named
     * by. Events with a null other are skipped. Each amount is truncated on its own, so hits of
     * 12.7 and 3.5 add 12 + 3 = 15.
     */
    static int damage(List<WorldEvent> events, String victim, String by) {
        int sum = 0;
        for (WorldEvent e : events) {
            if (e.type == WorldEvent.Type.DAMAGED && e.subject.name().equals(victim) && e.other != null
                    && e.other.name().equals(by)) sum += (int) e.amount;
        }
        return sum;
    }

    static boolean picked(List<WorldEvent> events) {
        boolean picked = false;
        // Or-ing over every event makes the result true if any PICKUP names "Library" as its
        // subject.
        for (WorldEvent e : events) picked |= e.type == WorldEvent.Type.PICKUP && e.subject.name().equals("Library");
        return picked;
    }

    @Test
    public void theLibraryBotAndTheHunterFight() throws Exception {
        List<WorldEvent> events = new CopyOnWriteArrayList<WorldEvent>();
        UTServer server = server("ga-deathmatch", events);
        server.connectBot(new FunctionalAgent(BotLibrary.createDeathmatchBot()), "Library");
        server.connectBot(new Hunter(), "Hunter");
        // until the library bot has picked something up and each has hurt the other (two minutes of real time at most)
        for (int i = 0; i < 1200 && !(picked(events) && damage(events, "Hunter", "Library") > 0
                && damage(events, "Library", "Hunter") > 0); i++) Thread.sleep(100);
        // The bots are disconnected before the world is discarded, and both happen before the
        // assertions.
        server.disconnectAllBots();
        World.discard(server.getAddress());

        assertTrue("the library bot picked nothing up", picked(events));
        assertTrue(damage(events, "Hunter", "Library") > 0);
        assertTrue(damage(events, "Library", "Hunter") > 0);
    }

    @Test
    public void aOneOnOneExperimentReturnsTheStatsOfItsGame() throws Exception {
        List<WorldEvent> events = new CopyOnWriteArrayList<WorldEvent>();
        UTServer server = server("ga-experiment", events);
        OneOnOneExperimentDescriptor descriptor = new OneOnOneExperimentDescriptor(BotLibrary.createDeathmatchBot(),
                new OneOnOneExperimentDescriptor.HunterCreator(), 30000);
        OneOnOneExperiment.StatResult result = (OneOnOneExperiment.StatResult)
                ExperimentsUTServer.create(server).execute(descriptor).getResult();
        World.discard(server.getAddress());

        AgentStats stats = result.stats;
        String agent = null;
        for (WorldEvent e : events) {
            // The experiment names its own bot, so the test finds that name in the ENTERED events.
            // Any name not starting with "Hunter" counts, and the last such event wins.
            if (e.type == WorldEvent.Type.ENTERED && !e.subject.name().startsWith("Hunter")) agent = e.subject.name();
        }
        int suffered = 0, caused = 0;
        for (WorldEvent e : events) {
            if (e.type != WorldEvent.Type.DAMAGED) continue;
            if (e.subject.name().equals(agent)) suffered += (int) e.amount;
            // If the agent hurts itself, one event counts both as suffered and as caused.
            if (e.other != null && e.other.name().equals(agent)) caused += (int) e.amount;
        }
        assertTrue("no damage counted: " + stats, stats.getDamageSuffered() + stats.getDamageCaused() > 0);
        // The experiment's stats may count less damage than the world reported, but never more.
        assertTrue(stats.getDamageSuffered() <= suffered && stats.getDamageCaused() <= caused);
        assertTrue(result.getSystemTimeLength() > 0);
    }
}
