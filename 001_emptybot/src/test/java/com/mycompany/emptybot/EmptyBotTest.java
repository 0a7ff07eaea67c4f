package com.mycompany.emptybot;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.utils.UT2004BotRunner;
import gameworld.Pawn;
import gameworld.World;
import gameworld.WorldEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class EmptyBotTest {

    /** Starts EmptyBot as its main does, on its own world, and records that world's events for 60 s of game time. */
    static List<WorldEvent> play(String host, int nativeBots) throws Exception {
        World world = World.at(World.address(host, 3000));
        world.command(null, "SETGAMESPEED {Speed 20}");
        final List<WorldEvent> events = new CopyOnWriteArrayList<WorldEvent>();
        world.addObserver(events::add);
        for (int i = 0; i < nativeBots; i++) world.command(null, "ADDBOT {Name Target}");
        UT2004Bot bot = new UT2004BotRunner(EmptyBot.class, "EmptyBot").setHost(host).setMain(true).startAgent();
        world.awaitTime(world.time() + 60);
        bot.stop();
        World.discard(world.address);
        return events;
    }

    static boolean said(List<WorldEvent> events, String text) {
        for (WorldEvent e : events) {
            if (e.type == WorldEvent.Type.CHAT && e.text.matches(text)) return true;
        }
        return false;
    }

    static int count(List<WorldEvent> events, WorldEvent.Type type, String subject) {
        int n = 0;
        for (WorldEvent e : events) {
            if (e.type == type && e.subject.name().equals(subject)) n++;
        }
        return n;
    }

    @Test
    public void aloneItRunsFromItemToItem() throws Exception {
        List<WorldEvent> events = play("emptybot-alone", 0);
        assertTrue(said(events, "SEARCHING MAP!"));
        assertTrue(said(events, "TARGET REACHED!"));
        assertTrue(said(events, "\\d+ PRIO [A-Z_]+"));
        assertTrue(count(events, WorldEvent.Type.PICKUP, "REvolution") >= 2);
    }

    @Test
    public void itShootsTheNativeBotItSees() throws Exception {
        List<WorldEvent> events = play("emptybot-fight", 1);
        assertTrue(said(events, "I see an ENEMY!"));
        boolean hurt = false;
        for (WorldEvent e : events) {
            hurt |= e.type == WorldEvent.Type.DAMAGED && e.subject.name().equals("Target")
                    && e.other != null && e.other.name().equals("REvolution");
        }
        assertTrue("EmptyBot never hurt the native bot", hurt);
    }
}
