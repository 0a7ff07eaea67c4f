/*
 * Integration tests that run the bot against a game server. One connects it to a world holding a
 * native bot and waits until it has picked items, hurt that bot and left its weapon tables after
 * disconnecting. One runs the program in a separate JVM and stops it from outside. One checks on a
 * team map that memory tells mates from enemies. Each test waits either by polling with a bound or
 * on a latch with a timeout, then discards its world.
 */
package elveren;

import cz.cuni.pogamut.MessageObjects.Player;
import cz.cuni.pogamut.server.UTServer;
import elveren.memory.LoqueSelf;
import gameworld.World;
import gameworld.WorldEvent;
import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainTest {

    /**
     * Builds a server whose bot address is the given host on port 3000 and whose game runs at
     * speed 20.
     */
    static UTServer server(String host) {
        UTServer server = new UTServer();
        server.setGamebotsBotURI(URI.create("ut://" + host + ":3000"));
        server.getWorld().command(null, "SETGAMESPEED {Speed 20}");
        return server;
    }

    @Test
    public void itTravelsFightsAndWritesWeaponTables() throws Exception {
        UTServer server = server("elveren-play");
        World world = server.getWorld();
        // The observer may add events while picked and hits iterate; this list's iterators walk a
        // snapshot, so counting never fails on a concurrent add.
        final List<WorldEvent> events = new CopyOnWriteArrayList<WorldEvent>();
        world.addObserver(events::add);
        File records = new File(Main.WEAPON_TABLES, "ASSAULT_RIFLE1.txt"), stats = new File(Main.WEAPON_TABLES, "weapon_info1.txt");
        // Deleting the files of an earlier run first lets the existence checks below prove that
        // this run wrote them.
        records.delete();
        stats.delete();
        // The native bot named Target is the one whose damage from Elveren counts as hits.
        world.command(null, "ADDBOT {Name Target}");
        Main bot = new Main();
        server.connectBot(bot, "Elveren");
        // until it has picked two items and hit the native bot (two minutes of real time at most)
        for (int i = 0; i < 1200 && (picked(events) < 2 || hits(events) == 0); i++) Thread.sleep(100);
        bot.disconnect();
        // its end writes the records, then their statistics
        for (int i = 0; i < 600 && !stats.exists(); i++) Thread.sleep(100);
        // The world is discarded before the assertions, so a failing assertion still leaves it
        // released.
        World.discard(world.address);

        assertTrue("picked " + picked(events), picked(events) >= 2);
        assertTrue("never hit the native bot", hits(events) > 0);
        assertTrue(records.exists());
        // The records file must begin with its time line.
        assertTrue(Files.readAllLines(records.toPath()).get(0).startsWith("time: "));
        assertTrue(stats.exists());
    }

    /**
     * Counts pickups by Elveren, whatever the item; the first test needs at least two.
     */
    static int picked(List<WorldEvent> events) {
        int picked = 0;
        for (WorldEvent e : events) if (e.type == WorldEvent.Type.PICKUP && e.subject.name().equals("Elveren")) picked++;
        return picked;
    }

    /**
     * Counts DAMAGED events on Target whose other party is Elveren; the null check skips damage
     * events that carry no other party.
     */
    static int hits(List<WorldEvent> events) {
        int hits = 0;
        for (WorldEvent e : events) {
            if (e.type == WorldEvent.Type.DAMAGED && e.subject.name().equals("Target") && e.other != null
                    && e.other.name().equals("Elveren")) hits++;
        }
        return hits;
    }

    @Test
    public void stoppedFromOutsideItWritesTheLastWeaponTables() throws Exception {
        // The child program runs in the folder stopped, so its relative weapon table folder lands
        // under it; emptying that folder first makes the file checks mean this run.
        File dir = new File("stopped"), tables = new File(dir, Main.WEAPON_TABLES);
        tables.mkdirs();
        for (File old : tables.listFiles()) old.delete();
        // Starts Main in a separate JVM with this test's classpath, passing the world speed, bot
        // count and logging as system properties.
        Process main = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "-Dworld.speed=20", "-Dworld.bots=1", "-Dworld.log=false",
                "elveren.Main").directory(dir).inheritIO().start();
        try {
            File firstMinute = new File(tables, "weapon_info1.txt");
            // Up to 1200 polls of 100 ms, two minutes, for the first table.
            for (int i = 0; i < 1200 && !firstMinute.exists(); i++) Thread.sleep(100);
            assertTrue(firstMinute.exists());
            // After destroy the child gets up to 60 seconds to exit, and the second table must
            // exist by then.
            main.destroy();
            main.waitFor(60, TimeUnit.SECONDS);
            assertTrue(new File(tables, "weapon_info2.txt").exists());
        } finally {
            // Runs even after a failed assertion, so the child JVM does not outlive the test.
            main.destroyForcibly();
        }
    }

    @Test
    public void memoryTellsEnemiesFromTeamMates() throws Exception {
        // The map property is cleared in finally right after the server is built, so later tests
        // get no leftover map even if building fails.
        System.setProperty("world.map", "CTF-Small");
        UTServer server;
        try {
            server = server("elveren-teams");
        } finally {
            System.clearProperty("world.map");
        }
        Main bot = new Main();
        // Set before connecting; with the bot on RED, a RED player is a mate and a BLUE one an
        // enemy.
        bot.getBody().initializer.setTeam(LoqueSelf.TEAM_RED);
        // its first logic tick comes after its first SELF, as the program asks no sooner
        final CountDownLatch ticked = new CountDownLatch(1);
        // The latch opens at the end of the first logic iteration, after which the bot's own team
        // is known to isEnemy.
        bot.addIterationEndListener(e -> ticked.countDown());
        server.connectBot(bot, "Elveren");
        assertTrue("no logic tick", ticked.await(120, TimeUnit.SECONDS));
        Player mate = new Player(), enemy = new Player();
        mate.team = LoqueSelf.TEAM_RED;
        enemy.team = LoqueSelf.TEAM_BLUE;
        // Results are taken before disconnecting and asserted only after the world is discarded,
        // so a failure still releases it.
        boolean mateIsEnemy = bot.loqueMemory.isEnemy(mate), enemyIsEnemy = bot.loqueMemory.isEnemy(enemy);
        bot.disconnect();
        World.discard(server.getAddress());
        assertFalse(mateIsEnemy);
        assertTrue(enemyIsEnemy);
    }
}
