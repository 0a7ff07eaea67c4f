/*
 * Checks the bot's senses both as generated programs and against a live world. The first test has
 * the program generator build sensing programs from three sense types. The second connects a
 * sniping bot to a server, waits for its first logic tick, and then evaluates a distance sense
 * against that agent.
 */
package cz.cuni.ga.behaviours.pogamut.senses;

import cz.cuni.ga.FunctionIntrospector;
import cz.cuni.ga.ProgramDescription;
import cz.cuni.ga.ProgramGenerator;
import cz.cuni.ga.behaviours.FunctionalAgent;
import cz.cuni.ga.behaviours.pogamut.senses.external.Nearest;
import cz.cuni.ga.evolution.BotLibrary;
import cz.cuni.ga.function.Function;
import cz.cuni.pogamut.server.UTServer;
import gameworld.World;
import java.net.URI;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class SensesTest {

    @Test
    public void weaponSensesCanBeGenerated() throws Exception {
        ProgramDescription description = new ProgramDescription();
        description.addFunctions(Internal.HasWeapon.class, Internal.AmmoForWeapon.class, WeaponType.class);
        ProgramGenerator generator = new ProgramGenerator(description, new Random(2));
        // Five seeded programs of type Double; in each, the root's first slot must hold a
        // WeaponType node.
        for (int i = 0; i < 5; i++) {
            Function sense = generator.generateRandom(Double.class);
            Object slot = FunctionIntrospector.computeInstParams(sense).get(0).getParam();
            assertTrue(slot instanceof WeaponType);
        }
    }

    @Test
    public void distanceToMeasuresFromTheAgent() throws Exception {
        UTServer server = new UTServer();
        server.setGamebotsBotURI(URI.create("ut://senses-test:3000"));
        server.getWorld().command(null, "SETGAMESPEED {Speed 10}");
        FunctionalAgent agent = new FunctionalAgent(BotLibrary.createSnipingBot());
        // its first logic tick comes after it knows itself and the map
        final CountDownLatch ticked = new CountDownLatch(1);
        agent.addIterationEndListener(e -> ticked.countDown());
        server.connectBot(agent);
        assertTrue("no logic tick", ticked.await(120, TimeUnit.SECONDS));
        Nearest.SnipingSpot spot = new Nearest.SnipingSpot();
        Extern.DistanceTo distance = new Extern.DistanceTo(spot);
        // Both functions are bound to the same agent before the call.
        spot.setAgent(agent);
        distance.setAgent(agent);
        double d = distance.call();
        // The bot is disconnected and the world discarded before the assertion, so a failing
        // distance check still leaves no world behind.
        server.disconnectAllBots();
        World.discard(server.getAddress());
        assertTrue("distance " + d, d >= 0 && d < 1);
    }
}
