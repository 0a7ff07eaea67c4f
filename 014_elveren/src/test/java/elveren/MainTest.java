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
import java.util.concurrent.TimeUnit;
import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainTest {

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
        final List<WorldEvent> events = new CopyOnWriteArrayList<WorldEvent>();
        world.addObserver(events::add);
        world.command(null, "ADDBOT {Name Target}");
        Main bot = new Main();
        server.connectBot(bot, "Elveren");
        world.awaitTime(world.time() + 120);
        bot.disconnect();
        while (bot.isConnected()) Thread.sleep(10);
        Thread.sleep(200);
        World.discard(world.address);

        int picked = 0, hits = 0;
        for (WorldEvent e : events) {
            if (e.type == WorldEvent.Type.PICKUP && e.subject.name().equals("Elveren")) picked++;
            if (e.type == WorldEvent.Type.DAMAGED && e.subject.name().equals("Target") && e.other != null
                    && e.other.name().equals("Elveren")) hits++;
        }
        assertTrue("picked " + picked, picked >= 2);
        assertTrue("never hit the native bot", hits > 0);
        File records = new File(Main.WEAPON_TABLES, "ASSAULT_RIFLE1.txt");
        assertTrue(records.exists());
        assertTrue(Files.readAllLines(records.toPath()).get(0).startsWith("time: "));
        assertTrue(new File(Main.WEAPON_TABLES, "weapon_info1.txt").exists());
    }

    @Test
    public void stoppedFromOutsideItWritesTheLastWeaponTables() throws Exception {
        File dir = new File("stopped"), tables = new File(dir, Main.WEAPON_TABLES);
        tables.mkdirs();
        for (File old : tables.listFiles()) old.delete();
        Process main = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "-Dworld.speed=20", "-Dworld.bots=1", "-Dworld.log=false",
                "elveren.Main").directory(dir).inheritIO().start();
        try {
            File firstMinute = new File(tables, "weapon_info1.txt");
            for (int i = 0; i < 300 && !firstMinute.exists(); i++) Thread.sleep(100);
            assertTrue(firstMinute.exists());
            main.destroy();
            main.waitFor(20, TimeUnit.SECONDS);
            assertTrue(new File(tables, "weapon_info2.txt").exists());
        } finally {
            main.destroyForcibly();
        }
    }

    @Test
    public void memoryTellsEnemiesFromTeamMates() throws Exception {
        System.setProperty("world.map", "CTF-Small");
        UTServer server;
        try {
            server = server("elveren-teams");
        } finally {
            System.clearProperty("world.map");
        }
        Main bot = new Main();
        bot.getBody().initializer.setTeam(LoqueSelf.TEAM_RED);
        server.connectBot(bot, "Elveren");
        server.getWorld().awaitTime(server.getWorld().time() + 1);
        Player mate = new Player(), enemy = new Player();
        mate.team = LoqueSelf.TEAM_RED;
        enemy.team = LoqueSelf.TEAM_BLUE;
        boolean mateIsEnemy = bot.loqueMemory.isEnemy(mate), enemyIsEnemy = bot.loqueMemory.isEnemy(enemy);
        bot.disconnect();
        World.discard(server.getAddress());
        assertFalse(mateIsEnemy);
        assertTrue(enemyIsEnemy);
    }
}
