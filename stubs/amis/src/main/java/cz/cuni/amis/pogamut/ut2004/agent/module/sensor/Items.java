/*
 * Keeps a missingSince time per item, fed by Item updates and pickup events; spawn checks compare
 * that time with the item's respawn time on the world clock.
 */
package cz.cuni.amis.pogamut.ut2004.agent.module.sensor;

import cz.cuni.amis.pogamut.base.communication.worldview.event.IWorldEventListener;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Item;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ItemPickedUp;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the bot library: the map's items. An item counts as spawned unless the bot saw its
 * place empty (or took it) less than its respawn time ago.
 */
public class Items {
    private final UT2004Bot<?, ?, ?> bot;
    private final Map<UnrealId, Double> missingSince = new ConcurrentHashMap<UnrealId, Double>();

    public Items(final UT2004Bot<?, ?, ?> bot) {
        this.bot = bot;
        bot.getWorldView().addEventListener(Item.class, new IWorldEventListener<Item>() {
            public void notify(Item item) {
                // An empty spot is recorded only when the item was thought spawned, so repeated
                // sightings keep the first time instead of restarting the wait.
                if (item.getNavPoint().isItemSpawned()) missingSince.remove(item.getId());
                else if (isPickupSpawned(item, false)) missingSince.put(item.getId(), bot.getWorld().time());
            }
        });
        bot.getWorldView().addEventListener(ItemPickedUp.class, new IWorldEventListener<ItemPickedUp>() {
            public void notify(ItemPickedUp event) {
                if (event.getId() != null) missingSince.put(event.getId(), bot.getWorld().time());
            }
        });
    }

    public Map<UnrealId, Item> getKnownPickups() {
        return bot.getWorldView().getAll(Item.class);
    }

    /** The known pickups of this type. */
    public Map<UnrealId, Item> getKnownPickups(ItemType type) {
        Map<UnrealId, Item> m = new LinkedHashMap<UnrealId, Item>();
        for (Item i : getKnownPickups().values()) if (i.getType() == type) m.put(i.getId(), i);
        return m;
    }

    public Map<UnrealId, Item> getVisibleItems() {
        Map<UnrealId, Item> m = new LinkedHashMap<UnrealId, Item>();
        for (Item i : getKnownPickups().values()) if (i.isVisible()) m.put(i.getId(), i);
        return m;
    }

    public Map<UnrealId, Item> getSpawnedItems() {
        return spawned(getKnownPickups());
    }

    public Map<UnrealId, Item> getSpawnedItems(ItemType type) {
        return spawned(getKnownPickups(type));
    }

    private Map<UnrealId, Item> spawned(Map<UnrealId, Item> items) {
        Map<UnrealId, Item> m = new LinkedHashMap<UnrealId, Item>();
        for (Item i : items.values()) if (isPickupSpawned(i)) m.put(i.getId(), i);
        return m;
    }

    /** Seconds of game time the item takes to come back. */
    public double getItemRespawnUT2004Time(Item item) {
        return item.getSpot().kind.respawn;
    }

    public boolean isPickupSpawned(Item item) {
        return isPickupSpawned(item, true);
    }

    private boolean isPickupSpawned(Item item, boolean lookAtVisible) {
        if (lookAtVisible && item.getNavPoint().isVisible()) return item.isVisible();
        Double since = missingSince.get(item.getId());
        return since == null || bot.getWorld().time() - since >= getItemRespawnUT2004Time(item);
    }

    /** Whether the bot could take the item now (not at full health for a health pack, and so on). */
    public boolean isPickable(Item item) {
        return bot.getWorld().wants(bot.getPawn(), item.getSpot().kind);
    }
}
