/*
 * Runs MovementAgent and RocketBot on the dodging map and watches the commands and world events
 * they produce. The dodgingWorld helper creates a fast world at a host of its own. Each test polls
 * for its goal for at most two minutes of real time, reads what it needs, discards the world, and
 * only then asserts.
 */
package cz.cuni.ga.pogamut.dodging;

import cz.cuni.pogamut.Client.AgentLauncher;
import cz.cuni.pogamut.Client.SendCmdEvent;
import cz.cuni.pogamut.Client.SendCmdListener;
import cz.cuni.pogamut.MessageObjects.CommandTypes;
import gameworld.Kind;
import gameworld.World;
import gameworld.WorldEvent;
import java.io.File;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class DodgingBotsTest {

    /** A fast world on the dodging map at its own address. */
    static World dodgingWorld(String host) {
        // The map property is set only around World.at. The finally block clears it even if
        // creation throws, so other tests see the default map.
        System.setProperty("world.map", "DM-DodgingMap01");
        try {
            World world = World.at(World.address(host, 3000));
            world.command(null, "SETGAMESPEED {Speed 10}");
            return world;
        } finally {
            System.clearProperty("world.map");
        }
    }

    @Test
    public void movementAgentRunsToItsTargetAndStrafesFromRockets() throws Exception {
        World world = dodgingWorld("dodge-move");
        MovementAgent bot = new MovementAgent(new DummyManager(5));
        final List<CommandTypes> commands = new CopyOnWriteArrayList<CommandTypes>();
        // Records the type of every command the bot sends. The bot's own thread adds to the list
        // while the test thread reads it, hence the concurrent list.
        bot.getBody().addSendCmdListener(new SendCmdListener() {
            public void receiveMessage(SendCmdEvent e) {
                commands.add(e.getMessage().getType());
            }
        });
        new AgentLauncher(bot, URI.create("ut://dodge-move"), true).launch();
        new AgentLauncher(new RocketBot(), URI.create("ut://dodge-move"), true).launch();
        // until it has got on and strafed (two minutes of real time at most)
        for (int i = 0; i < 1200 && !(x(bot) > -1200 && commands.contains(CommandTypes.STRAFE_TO)); i++) Thread.sleep(100);
        // The position is read before the world is discarded.
        double x = x(bot);
        World.discard(world.address);
        assertTrue("did not get on from PlayerStart1: x " + x, x > -1200);
        assertTrue(commands.contains(CommandTypes.RUN_TO));
        assertTrue("never strafed", commands.contains(CommandTypes.STRAFE_TO));
        assertTrue(new File("movementPatterns").exists());
    }

    static double x(MovementAgent bot) {
        // Before the bot knows its location this returns negative infinity, so the x > -1200 check
        // stays false.
        return bot.getMemory().getAgentLocation() == null ? Double.NEGATIVE_INFINITY : bot.getMemory().getAgentLocation().x;
    }

    @Test
    public void rocketBotShootsRocketsAndCannotBeHurt() throws Exception {
        World world = dodgingWorld("dodge-rockets");
        final List<WorldEvent> events = new CopyOnWriteArrayList<WorldEvent>();
        world.addObserver(events::add);
        RocketBot rocketBot = new RocketBot();
        new AgentLauncher(rocketBot, URI.create("ut://dodge-rockets"), true).launch();
        // its first logic arms it and makes it invulnerable
        for (int i = 0; i < 1200 && !rocketBot.getPawn().has(Kind.ROCKET_LAUNCHER); i++) Thread.sleep(100);
        // A native bot named Target joins team 0 to fight the rocket bot.
        world.command(null, "ADDBOT {Name Target} {Team 0}");
        // the native bot fights it for half a game minute, then until a rocket has hit the target
        // (two minutes of real time at most)
        world.awaitTime(world.time() + 30);
        for (int i = 0; i < 1200 && !rocketHit(events, rocketBot); i++) Thread.sleep(100);
        boolean launcher = rocketBot.getPawn().has(Kind.ROCKET_LAUNCHER);
        World.discard(world.address);
        assertTrue("no rocket launcher", launcher);
        for (WorldEvent e : events) {
            // Compares by identity: no DAMAGED event may have the rocket bot's own pawn as its
            // subject.
            if (e.type == WorldEvent.Type.DAMAGED) assertTrue("the rocket bot was hurt", e.subject != rocketBot.getPawn());
        }
        assertTrue("no rocket hit the target", rocketHit(events, rocketBot));
    }

    static boolean rocketHit(List<WorldEvent> events, RocketBot rocketBot) {
        boolean rocketHit = false;
        for (WorldEvent e : events) {
            // A hit is a DAMAGED event dealt with the rocket launcher whose other is the rocket
            // bot's pawn. It is true once any event matches.
            rocketHit |= e.type == WorldEvent.Type.DAMAGED && e.kind == Kind.ROCKET_LAUNCHER && e.other == rocketBot.getPawn();
        }
        return rocketHit;
    }
}
