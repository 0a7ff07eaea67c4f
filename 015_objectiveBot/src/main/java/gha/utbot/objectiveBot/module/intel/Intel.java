package gha.utbot.objectiveBot.module.intel;

import cz.cuni.amis.pogamut.base.communication.worldview.event.IWorldEventListener;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Item;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ItemPickedUp;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

import gha.utbot.objectiveBot.module.Setup;
import gha.utbot.objectiveBot.module.defense.Defense;
import gha.utbot.objectiveBot.module.gunnery.GunDatabase;
import gha.utbot.objectiveBot.module.gunnery.GunDescriptor;
import gha.utbot.objectiveBot.module.intel.item.ItemSpawnPoint;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Knowledge of the map's items: an ItemSpawnPoint per item navpoint, told what the bot sees and
 * picks up, and the rating of the items worth going for.
 */
public class Intel {

    /**
     * Units per second the bot runs, for the arrival time at an item.
     */
    public static final double RUN_SPEED = 440;

    protected final Setup setup;

    protected final Map<NavPoint, ItemSpawnPoint> spawnPoints = new LinkedHashMap<NavPoint, ItemSpawnPoint>();

    public Intel(final Setup setup) {
        this.setup = setup;
        for (NavPoint navPoint : setup.getWorld().getAll(NavPoint.class).values()) {
            if (navPoint.getItemClass() != null) {
                spawnPoints.put(navPoint, new ItemSpawnPoint(navPoint));
            }
        }
        setup.getWorld().addEventListener(ItemPickedUp.class, new IWorldEventListener<ItemPickedUp>() {
            public void notify(ItemPickedUp event) {
                Item item = setup.getItems().getKnownPickups().get(event.getId());
                if (item != null) {
                    spawnPoints.get(item.getNavPoint()).reportItemPicked(setup.getGame().getTime());
                }
            }
        });
    }

    public ItemSpawnPoint getSpawnPoint(NavPoint navPoint) {
        return spawnPoints.get(navPoint);
    }

    /**
     * Reports what the bot sees now: whether the item of each visible spawn point is there.
     */
    public void update() {
        double now = setup.getGame().getTime();
        for (Map.Entry<NavPoint, ItemSpawnPoint> e : spawnPoints.entrySet()) {
            if (e.getKey().isVisible()) {
                e.getValue().reportItemObservation(e.getKey().isItemSpawned(), now);
            }
        }
    }

    /**
     * @return the item worth most per unit of way (its value times the chance that it is there when
     * the bot arrives, over the length of the way), or null when none is worth anything
     */
    public Item getBestItem() {
        NavPoint from = setup.getInfo().getNearestNavPoint();
        double now = setup.getGame().getTime();
        Item best = null;
        double bestRate = 0;
        for (Item item : setup.getItems().getKnownPickups().values()) {
            double distance = setup.getFwMap().getDistance(from, item.getNavPoint());
            if (Double.isInfinite(distance)) {
                continue;
            }
            double chance = spawnPoints.get(item.getNavPoint()).getItemSpawnedChance(now + distance / RUN_SPEED);
            double rate = getValue(item) * chance / (distance + 100);
            if (rate > bestRate) {
                best = item;
                bestRate = rate;
            }
        }
        return best;
    }

    /**
     * @return what the item is worth to the bot now: the growth of its effective HP for health and
     * armour, the damage rate of a new weapon (in hundreds), a little for ammo and adrenaline, most
     * for double damage; 0 for what the bot cannot take
     */
    public double getValue(Item item) {
        if (!setup.getItems().isPickable(item)) {
            return 0;
        }
        switch (item.getType().getCategory()) {
            case HEALTH:
            case ARMOR:
                Defense defense = setup.getDefense();
                long now = defense.getEffectiveHp();
                return now == 0 ? 0 : (double) Defense.getEffectiveHp(defense.applyHealthPickup(defense.getLife(), item)) / now - 1;
            case WEAPON:
                GunDescriptor gun = GunDatabase.getGunDescriptor(item.getType());
                if (setup.getWeaponry().hasWeapon(item.getType()) || gun == null) {
                    return 0.1;
                }
                return gun.getPrimaryMode().getDamageRate() / 100;
            case AMMO:
                return setup.getWeaponry().hasWeapon(setup.getWeaponry().getWeaponForAmmo(item.getType())) ? 0.1 : 0.02;
            case ADRENALINE:
                return 0.05;
            default:
                return 1;
        }
    }
}
