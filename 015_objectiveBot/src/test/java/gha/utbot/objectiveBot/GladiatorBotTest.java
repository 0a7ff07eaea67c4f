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
        final List<WorldEvent> events = new CopyOnWriteArrayList<WorldEvent>();
        world.addObserver(events::add);
        world.command(null, "ADDBOT {Name Target}");
        UT2004Bot bot = new UT2004BotRunner<>(GladiatorBot.class, "GladiatorBot").setHost("gladiator-test")
                .setMain(true).startAgent();
        world.awaitTime(world.time() + 60);
        bot.stop();
        World.discard(world.address);

        int picked = 0, hits = 0;
        for (WorldEvent e : events) {
            if (e.type == WorldEvent.Type.PICKUP && e.subject.name().equals("GladiatorBot")) picked++;
            if (e.type == WorldEvent.Type.DAMAGED && e.subject.name().equals("Target") && e.other != null
                    && e.other.name().equals("GladiatorBot")) hits++;
        }
        assertTrue("picked " + picked, picked >= 2);
        assertTrue("never hit the native bot", hits > 0);
    }
}
