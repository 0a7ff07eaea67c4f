/*
 * Runs EmptyBot, or a subclass of it, on a game world and checks it through the world's event log:
 * what it says in chat, the items it picks up and the damage it deals to a native bot. Each test
 * calls play, which builds the world, attaches a recorder, starts the agent and polls the test's
 * predicate over the growing event list. The helpers said, count and hurt then scan the returned
 * list. The chase test instead reads static counters that ChaseWatched updates from the bot's
 * logic.
 */
package com.mycompany.emptybot;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.utils.UT2004BotRunner;
import gameworld.Pawn;
import gameworld.World;
import gameworld.WorldEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EmptyBotTest {

    /**
     * Starts EmptyBot as its main does, on its own world, and records that world's events until they
     * show what the test looks for (two minutes of real time at most: a busy machine's bot lags).
     */
    static List<WorldEvent> play(String host, int nativeBots, Predicate<List<WorldEvent>> seen) throws Exception {
        return play(EmptyBot.class, host, nativeBots, seen);
    }

    /**
     * The game speed is set and the native bots named Target are added before the agent starts.
     * The predicate is polled every 100 ms, up to 1200 times, which gives the two-minute limit.
     * The agent is stopped and the world discarded whether or not the predicate was met, so
     * callers assert on whatever was recorded.
     */
    static List<WorldEvent> play(Class<? extends EmptyBot> bot, String host, int nativeBots, Predicate<List<WorldEvent>> seen) throws Exception {
        World world = World.at(World.address(host, 3000));
        world.command(null, "SETGAMESPEED {Speed 20}");
        // A copy-on-write list lets the predicate iterate the events while the observer keeps
        // appending to it.
        final List<WorldEvent> events = new CopyOnWriteArrayList<WorldEvent>();
        world.addObserver(events::add);
        for (int i = 0; i < nativeBots; i++) world.command(null, "ADDBOT {Name Target}");
        UT2004Bot agent = new UT2004BotRunner(bot, "EmptyBot").setHost(host).setMain(true).startAgent();
        for (int i = 0; i < 1200 && !seen.test(events); i++) Thread.sleep(100);
        agent.stop();
        World.discard(world.address);
        return events;
    }

    /**
     * The pattern must match the whole chat text, as String.matches requires: "\\d+ PRIO [A-Z_]+"
     * accepts "12 PRIO WEAPON" but not "PRIO WEAPON".
     */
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
        List<WorldEvent> events = play("emptybot-alone", 0, e -> said(e, "SEARCHING MAP!") && said(e, "TARGET REACHED!")
                && said(e, "\\d+ PRIO [A-Z_]+") && count(e, WorldEvent.Type.PICKUP, "REvolution") >= 2);
        assertTrue(said(events, "SEARCHING MAP!"));
        assertTrue(said(events, "TARGET REACHED!"));
        assertTrue(said(events, "\\d+ PRIO [A-Z_]+"));
        assertTrue(count(events, WorldEvent.Type.PICKUP, "REvolution") >= 2);
    }

    @Test
    public void itShootsTheNativeBotItSees() throws Exception {
        List<WorldEvent> events = play("emptybot-fight", 1, e -> said(e, "I see an ENEMY!") && hurt(e));
        assertTrue(said(events, "I see an ENEMY!"));
        assertTrue("EmptyBot never hurt the native bot", hurt(events));
    }

    /**
     * other can be null, so it is checked before its name; only damage to the bot named Target
     * caused by REvolution counts.
     */
    static boolean hurt(List<WorldEvent> events) {
        for (WorldEvent e : events) {
            if (e.type == WorldEvent.Type.DAMAGED && e.subject.name().equals("Target")
                    && e.other != null && e.other.name().equals("REvolution")) return true;
        }
        return false;
    }

    /** EmptyBot noting the ticks on which it has lost sight of the player it chases. */
    public static class ChaseWatched extends EmptyBot {
        /**
         * Static and volatile so the test thread reads what the bot's logic writes.
         */
        static volatile int chaseTicks;
        static volatile boolean searchedDuringChase;

        @Override
        public void logic() {
            // Computed before super.logic() so it describes the state at the start of the tick: no
            // player in sight, chasing less than 10 s ago by the millisecond clock, and health
            // above 70.
            boolean lostSightWhileChasing = !players.canSeePlayers()
                    && System.currentTimeMillis() - chasing < 10000 && info.getHealth() > 70;
            super.logic();
            if (lostSightWhileChasing) {
                chaseTicks++;
                searchedDuringChase |= searchingMap;
            }
        }
    }

    @Test
    public void aPlayerLostFromSightIsChasedBeforeItemsAreSearchedAgain() throws Exception {
        // The run ends once twenty such ticks are counted; none of them may have searchingMap set.
        play(ChaseWatched.class, "emptybot-chase", 1, e -> ChaseWatched.chaseTicks >= 20);
        assertTrue("it never lost sight of a chased player", ChaseWatched.chaseTicks >= 20);
        assertFalse("it searched the map during the chase", ChaseWatched.searchedDuringChase);
    }
}
