/*
 * Runs a live game: it records every world event, adds a native bot named Target, starts
 * GladiatorBot and waits in 100 ms steps, at most 1200 of them. It stops once GladiatorBot has two
 * pickups and one hit on Target, then shuts everything down and checks both counts.
 */
package gha.utbot.objectiveBot;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.utils.UT2004BotRunner;
import gameworld.World;
import gameworld.WorldEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class GladiatorBotTest {

    @Test
    public void itCollectsItemsAndFightsTheNativeBot() throws Exception {
        World world = World.at(World.address("gladiator-test", 3000));
        world.command(null, "SETGAMESPEED {Speed 20}");
        // A copy-on-write list lets the test thread count the events while the observer keeps
        // adding them.
        final List<WorldEvent> events = new CopyOnWriteArrayList<WorldEvent>();
        world.addObserver(events::add);
        world.command(null, "ADDBOT {Name Target}");
        UT2004Bot bot = new UT2004BotRunner<>(GladiatorBot.class, "GladiatorBot").setHost("gladiator-test")
                .setMain(true).startAgent();
        // until it has picked two items and hit the native bot (two minutes of real time at most)
        for (int i = 0; i < 1200 && (picked(events) < 2 || hits(events) == 0); i++) Thread.sleep(100);
        // The bot and the world are shut down before asserting, so a failed check does not leave
        // them running.
        bot.stop();
        World.discard(world.address);

        assertTrue("picked " + picked(events), picked(events) >= 2);
        assertTrue("never hit the native bot", hits(events) > 0);
    }

    static int picked(List<WorldEvent> events) {
        int picked = 0;
        for (WorldEvent e : events) if (e.type == WorldEvent.Type.PICKUP && e.subject.name().equals("GladiatorBot")) picked++;
        return picked;
    }

    static int hits(List<WorldEvent> events) {
        int hits = 0;
        for (WorldEvent e : events) {
            if (e.type == WorldEvent.Type.DAMAGED && e.subject.name().equals("Target") && e.other != null
                    && e.other.name().equals("GladiatorBot")) hits++;
        }
        return hits;
    }
}
