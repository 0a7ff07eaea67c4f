/*
 * Checks that a WorldHistory recording follows the bots of its server, including one that connects
 * after recording starts, that it keeps going after the world's CLEAR command, and that it records
 * at most one more step per bot after stopRecording. Two item-running bots and one native bot play
 * at game speed 10 while System.out is captured. recorded() reads how many path entries the
 * history holds for a bot. Each wait polls every 100 ms for at most 1200 rounds.
 */
package cz.cuni.pogamut.worldrecord;

import cz.cuni.pogamut.Client.Agent;
import cz.cuni.pogamut.server.UTServer;
import gameworld.World;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URI;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class WorldHistoryTest {

    /** A bot that runs around the items of the map. */
    static Agent itemRunner() {
        // The bot's logic sends it around the items its memory knows, so it keeps moving and its
        // recorded path keeps growing.
        return new Agent() {
            @Override
            protected void doLogic() {
                getMap().runAroundItemsInTheMap(getMemory().getKnownItems(), false);
            }
        };
    }

    static int recorded(WorldHistory history, Agent bot) {
        // Entries are keyed by the bot's Unreal ID; a bot the history has not seen yet counts as
        // 0.
        EntityHistory entry = history.m_bots.get(bot.getMemory().getAgentUnrealID());
        return entry == null ? 0 : entry.path.path.size();
    }

    @Test
    public void recordingFollowsTheBotsAndSurvivesAPlayerLeaving() throws Exception {
        World world = World.at(World.address("record", 3000));
        world.command(null, "SETGAMESPEED {Speed 10}");
        UTServer server = new UTServer();
        server.setGamebotsBotURI(URI.create("ut://record:3000"));
        // The real System.out is kept so the finally block can put it back; output is captured
        // only from the first bot's connection on.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            Agent first = itemRunner();
            server.connectBot(first, "First");
            System.setOut(new PrintStream(printed, true));
            // The history is created after the first bot connects and before the second, so both a
            // bot present at the start and one that joins later are covered.
            WorldHistory history = new WorldHistory(server);
            history.startRecording();

            Agent later = itemRunner();
            server.connectBot(later, "Later");
            world.command(null, "ADDBOT {Name Native}");
            // each waits for the bots' moves, two minutes of real time at most
            for (int i = 0; i < 1200 && (recorded(history, first) <= 2 || recorded(history, later) <= 2); i++) Thread.sleep(100);
            world.command(null, "CLEAR");
            // The later bot's count just after CLEAR; any growth after this shows that recording
            // went on.
            int laterBefore = recorded(history, later);
            for (int i = 0; i < 1200 && recorded(history, later) <= laterBefore; i++) Thread.sleep(100);
            history.stopRecording();
            int firstStopped = recorded(history, first), laterStopped = recorded(history, later);
            // Two more game seconds pass, so anything still recorded after stopping would show in
            // the final checks.
            world.awaitTime(world.time() + 2);

            assertTrue(printed.toString().contains("Changed location to"));
            assertTrue("the first bot's way was not recorded", firstStopped > 2);
            assertTrue("the bot that joined later was not followed", laterBefore > 2);
            assertTrue("recording stopped when a player left", laterStopped > laterBefore);
            // a message in hand when it stopped may still count
            assertTrue("recorded after stopRecording", recorded(history, first) <= firstStopped + 1);
            assertTrue("recorded after stopRecording", recorded(history, later) <= laterStopped + 1);
        } finally {
            // Restored before disconnecting, so later output and failure reports reach the console
            // again.
            System.setOut(out);
            server.disconnectAllBots();
            World.discard(world.address);
        }
    }
}
