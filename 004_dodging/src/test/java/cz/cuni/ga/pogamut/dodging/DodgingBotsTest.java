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
        bot.getBody().addSendCmdListener(new SendCmdListener() {
            public void receiveMessage(SendCmdEvent e) {
                commands.add(e.getMessage().getType());
            }
        });
        new AgentLauncher(bot, URI.create("ut://dodge-move"), true).launch();
        new AgentLauncher(new RocketBot(), URI.create("ut://dodge-move"), true).launch();
        world.awaitTime(world.time() + 15);
        double x = bot.getMemory().getAgentLocation().x;
        World.discard(world.address);
        assertTrue("did not get on from PlayerStart1: x " + x, x > -1200);
        assertTrue(commands.contains(CommandTypes.RUN_TO));
        assertTrue("never strafed", commands.contains(CommandTypes.STRAFE_TO));
        assertTrue(new File("movementPatterns").exists());
    }

    @Test
    public void rocketBotShootsRocketsAndCannotBeHurt() throws Exception {
        World world = dodgingWorld("dodge-rockets");
        final List<WorldEvent> events = new CopyOnWriteArrayList<WorldEvent>();
        world.addObserver(events::add);
        RocketBot rocketBot = new RocketBot();
        new AgentLauncher(rocketBot, URI.create("ut://dodge-rockets"), true).launch();
        world.awaitTime(world.time() + 1);
        world.command(null, "ADDBOT {Name Target} {Team 0}");
        world.awaitTime(world.time() + 30);
        boolean launcher = rocketBot.getPawn().has(Kind.ROCKET_LAUNCHER);
        World.discard(world.address);
        assertTrue("no rocket launcher", launcher);
        boolean rocketHit = false;
        for (WorldEvent e : events) {
            if (e.type != WorldEvent.Type.DAMAGED) continue;
            assertTrue("the rocket bot was hurt", e.subject != rocketBot.getPawn());
            rocketHit |= e.kind == Kind.ROCKET_LAUNCHER && e.other == rocketBot.getPawn();
        }
        assertTrue("no rocket hit the target", rocketHit);
    }
}
