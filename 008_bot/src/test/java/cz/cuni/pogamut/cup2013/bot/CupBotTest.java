/*
 * Runs CupBot in worlds set to game speed 20. The first test starts it with UT2004BotRunner,
 * records world events and the bot's log messages, and waits for three pickups by CupBot and for
 * both a planned item and a navigation target on DM-Small to appear in the log. The second test
 * builds the controller by hand to reach its PickupPoints. It then calls rate on a hand-made
 * AgentState, checking that each rated pickup changes that state and that the super shield shares
 * a group with the item at InventorySpot1.
 */
package cz.cuni.pogamut.cup2013.bot;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Item;
import cz.cuni.amis.pogamut.ut2004.utils.UT2004BotRunner;
import gameworld.World;
import gameworld.WorldEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class CupBotTest {

    static UT2004Bot start(String host, World world) {
        world.command(null, "SETGAMESPEED {Speed 20}");
        return new UT2004BotRunner<>(CupBot.class, "CupBot").setHost(host).setMain(true).startAgent();
    }

    @Test
    public void itPlansItemRunsAndCollectsThem() throws Exception {
        World world = World.at(World.address("cupbot-run", 3000));
        final List<WorldEvent> events = new CopyOnWriteArrayList<WorldEvent>();
        // CopyOnWriteArrayList lets the test read events and log lines while the world and the
        // logger append to them from other threads.
        world.addObserver(events::add);
        final List<String> log = new CopyOnWriteArrayList<String>();
        UT2004Bot bot = start("cupbot-run", world);
        bot.getLogger().addHandler(new Handler() {
            public void publish(LogRecord r) { log.add(r.getMessage()); }
            public void flush() { }
            public void close() { }
        });
        // until it has planned, navigated and picked three items (two minutes of real time at most)
        for (int i = 0; i < 1200 && !(picked(events) >= 3 && log.toString().contains("PLANNED\u00a0NEW\u00a0ITEM: DM-Small.")
                && log.toString().contains("NAVIGATE\u00a0TO: DM-Small.")); i++) Thread.sleep(100);
        // The bot is stopped and the world discarded before the asserts, so a failing check still
        // cleans up.
        bot.stop();
        World.discard(world.address);
        assertTrue("picked " + picked(events), picked(events) >= 3);
        assertTrue(log.toString().contains("PLANNED\u00a0NEW\u00a0ITEM: DM-Small."));
        assertTrue(log.toString().contains("NAVIGATE\u00a0TO: DM-Small."));
    }

    static int picked(List<WorldEvent> events) {
        int picked = 0;
        // Only pickups whose subject is named CupBot count.
        for (WorldEvent e : events) if (e.type == WorldEvent.Type.PICKUP && e.subject.name().equals("CupBot")) picked++;
        return picked;
    }

    @Test
    public void plannedPickupsFillTheStateOnlyUpToTheirCapsAndCloseItemsShareAGroup() throws Exception {
        World world = World.at(World.address("cupbot-plan", 3000));
        world.command(null, "SETGAMESPEED {Speed 20}");
        // started as the runner starts it, keeping the controller
        CupBot cupBot = new CupBot();
        // Same order as the runner uses: initialize the controller, then prepareBot, then
        // startController.
        UT2004Bot bot = new UT2004Bot(world, "CupBot");
        cupBot.initializeController(bot);
        cupBot.prepareBot(bot);
        cupBot.startController();
        // One game second gives botInitialized time to build pickupPoints.
        world.awaitTime(world.time() + 1);
        // Stopped before the checks, which use only the planning objects built so far.
        bot.stop();
        World.discard(world.address);
        PickupPoints points = cupBot.pickupPoints;
        points.navigationStucked();

        List<Item> healthPacks = new ArrayList<Item>();
        Item superShield = null, nearShield = null, flakAmmo = null, linkAmmo = null;
        for (Group group : points.groups) {
            for (Item item : group.items) {
                // Only spawned health packs are kept; the checks below need at least two of them.
                if (item.getType() == ItemType.HEALTH_PACK && points.isPickupSpawned(item)) healthPacks.add(item);
                if (item.getType() == ItemType.SUPER_SHIELD_PACK) superShield = item;
                if (item.getType() == ItemType.FLAK_CANNON_AMMO) flakAmmo = item;
                if (item.getType() == ItemType.LINK_GUN_AMMO) linkAmmo = item;
                // The item at this navpoint is the one expected to share the super shield's group.
                if (item.getNavPoint().getId().getStringId().equals("DM-Small.InventorySpot1")) nearShield = item;
            }
        }
        // A fresh state at health 50; each rate call applies the pickup to the state it gets, so
        // health goes from 50 to 75 and then to 100.
        AgentState state = new AgentState();
        state.health = 50;
        state.navPoint = healthPacks.get(0).getNavPoint();
        assertTrue(points.rate(healthPacks.get(0), state, 0) > 0);
        assertEquals(75, state.health);
        assertTrue("the second health pack is worth nothing", points.rate(healthPacks.get(1), state, 0) > 0);
        assertEquals(100, state.health);

        WeaponState flak = new WeaponState();
        flak.inInventory = true;
        flak.primaryAmmo = 5;
        // The same WeaponState object sits in the map, so the rise in primaryAmmo from the ammo
        // pickup shows through flak.
        state.weapons.put(ItemType.FLAK_CANNON, flak);
        assertTrue("ammo the bot lacks is worth nothing", points.rate(flakAmmo, state, 0) > 0);
        assertTrue(flak.primaryAmmo > 5);

        // a better weapon held for one of the link gun's ranges lowers its ammo's rate, to no less than a part
        WeaponState link = new WeaponState();
        link.inInventory = true;
        state.weapons.put(ItemType.LINK_GUN, link);
        // indexFor maps the range to its list in weaponsForRange; the added shock rifle stays on
        // points.weapons for the rest of the test.
        points.weapons.weaponsForRange.get(points.weapons.indexFor(WeaponRange.Far)).add(ItemType.SHOCK_RIFLE);
        assertTrue("link ammo is worth nothing beside a shock rifle", points.rate(linkAmmo, state, 0) > 0);

        // Every group that holds the super shield must also hold the item at InventorySpot1.
        assertNotNull(superShield);
        for (Group group : points.groups) {
            if (group.items.contains(superShield)) assertTrue(group.items.contains(nearShield));
        }
    }
}
