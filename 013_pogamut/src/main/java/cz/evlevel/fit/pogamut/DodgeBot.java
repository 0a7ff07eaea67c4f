/*
 * Drives a UT2004 bot through Pogamut: each logic() tick fights when an enemy is visible or the
 * bot is being damaged and it can fight, and otherwise stops shooting, picks an item through a
 * prioritized chain of navigate helpers, then rotates. Most item targets are ranked by fwMap
 * distance from the bot's nearest navpoint, while the "seen" and fallback picks use straight-line
 * distance. The fields seenItem, enemy, inFight and tabooItems are shared state: failures and
 * stuck states put seenItem on the taboo set so later searches skip it. Kill events reset this
 * state so the next tick starts from item collection.
 */
package cz.evlevel.fit.pogamut;

import cz.cuni.amis.pogamut.base.agent.navigation.IPathExecutorState;
import cz.cuni.amis.pogamut.base.communication.messages.CommandMessage;
import cz.cuni.amis.pogamut.base.communication.worldview.listener.annotation.EventListener;
import cz.cuni.amis.pogamut.base.utils.guice.AgentScoped;
import cz.cuni.amis.pogamut.base.utils.math.DistanceUtils;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.base3d.worldview.object.Rotation;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.agent.module.utils.TabooSet;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.UT2004PathAutoFixer;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.stuckdetector.UT2004DistanceStuckDetector;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.stuckdetector.UT2004PositionStuckDetector;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.stuckdetector.UT2004TimeStuckDetector;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004BotModuleController;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Dodge;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Initialize;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Jump;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Rotate;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.TurnTo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BotKilled;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ConfigChange;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.InitedMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Item;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.PlayerKilled;
import cz.cuni.amis.pogamut.ut2004.utils.UT2004BotRunner;
import cz.cuni.amis.utils.exception.PogamutException;
import cz.cuni.amis.utils.flag.FlagListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

@AgentScoped
public class DodgeBot extends UT2004BotModuleController<UT2004Bot> {

    /**
     * Health strictly below this makes fight() first try grabHealth before shooting.
     */
    private Integer MIN_HEALTH_FIGHT = 50;
    /**
     * navigateToHealth only runs while health is strictly below this and the bot has no
     * regeneration.
     */
    private Integer MIN_HEALTH_OVERALL = 90;
    /**
     * Set by fire(); cleared when the current enemy dies, when the bot dies, or when logic stops
     * an ongoing shot.
     */
    private boolean inFight = false;
    /**
     * Index-aligned with PREFFERED_WEAPONS: navigateToAmmo pairs entry i here with entry i there,
     * so both arrays must keep the same order and length.
     */
    private static final ItemType[] PREFFERED_AMMOS = {
        ItemType.FLAK_CANNON_AMMO, ItemType.LINK_GUN_AMMO, ItemType.SHOCK_RIFLE_AMMO
    };
    private static final ItemType[] PREFFERED_WEAPONS = {
        ItemType.FLAK_CANNON, ItemType.LINK_GUN, ItemType.SHOCK_RIFLE
    };
    /**
     * navigateToBestWeapon seeks this weapon only while it is not owned.
     */
    private static ItemType bestWeapon = ItemType.FLAK_CANNON;
    /**
     * Last item chosen by navigateToWhatSee; only this item is put on the taboo set by the path
     * listener and by checkUreacheableItem.
     */
    private Item seenItem = null;
    /**
     * Counts consecutive logic ticks with a non-null seenItem, whichever item it is.
     */
    private int itemUnreached = 0;
    /**
     * Straight-line radius used by navigateToWhatSee and grabHealth; CONSIDERED_FAR is the enemy
     * distance limit in isEnemyNear.
     */
    private static final int CONSIDERED_NEAR = 500;
    private static final int CONSIDERED_FAR = 1400;
    private int turnTime = 0;
    public int frags = 0;
    public int deaths = 0;

    /**
     * Counts a frag when this bot is the killer; if the dead player is the current enemy, drops
     * fight state so the next tick returns to item collection. The null check guards against enemy
     * having been cleared by canSeeEnemy or botKilled.
     */
    @EventListener(eventClass = PlayerKilled.class)
    public void playerKilled(PlayerKilled event) {
        if (event.getKiller().equals(info.getId())) {
            ++frags;
        }
        if (enemy == null) {
            return;
        }
        if (enemy.getId().equals(event.getId())) {
            inFight = false;
            enemy = null;
            seenItem = null;
        }
    }
    /**
     * Our enemy.
     */
    protected Player enemy = null;
    /**
     * Items skipped by getNearestPickableItem and navigateNearestTypes; every add in this class
     * uses 10 as the duration.
     */
    protected TabooSet<Item> tabooItems = null;
    private UT2004PathAutoFixer autoFixer;

    @Override
    public void prepareBot(UT2004Bot bot) {
        tabooItems = new TabooSet<Item>(bot);

        // stuck due to moving for too long without reaching the target
        pathExecutor.addStuckDetector(new UT2004TimeStuckDetector(bot, 3000, 10000));

        // stuck due to not moving
        pathExecutor.addStuckDetector(new UT2004PositionStuckDetector(bot));

        // stuck due to repeated attempts to move (may walk in place)
        pathExecutor.addStuckDetector(new UT2004DistanceStuckDetector(bot));

        // enhances the path executor's capability to follow the path even
        // if it was broken by a missing link or by a weapon-blocked path
        autoFixer = new UT2004PathAutoFixer(bot, pathExecutor, fwMap, aStar, navBuilder);

        // Both failure states put seenItem on the taboo set; every other executor state is
        // ignored.
        pathExecutor.getState().addListener(new FlagListener<IPathExecutorState>() {

            @Override
            public void flagChanged(IPathExecutorState changedValue) {
                switch (changedValue.getState()) {
                    case PATH_COMPUTATION_FAILED:
                        // either we cannot get to the item or the item is not there
                        // let's add it into the taboo list for 10 seconds
                        if (seenItem != null) {
                            tabooItems.add(seenItem, 10);
                        }
                        break;

                    case STUCK:
                        // path executor got stuck either at begining of the path or somewhere along the way
                        if (seenItem != null) {
                            tabooItems.add(seenItem, 10);
                        }
                        break;
                }
            }
        });
        // Initial preference used before any fight; setAllGunsPref rebuilds the preferences during
        // fights, and logic clears them when shooting stops.
        weaponPrefs.addGeneralPref(ItemType.MINIGUN, true);
    }

    @Override
    public void botInitialized(GameInfo gameInfo, ConfigChange currentConfig, InitedMessage init) {
        MapTweaks.tweak(navBuilder);
        super.botInitialized(gameInfo, currentConfig, init);

    }

    @Override
    public Initialize getInitializeCommand() {
        // Name, skin and desired skill 5 sent to the server when the bot connects.
        return new Initialize().setName("Holubinka").setSkin("HumanFemaleA.MercFemaleB").setDesiredSkill(5);
    }

    /**
     * checkUreacheableItem runs first so its counter advances every tick. attack is tried before
     * defend, and defend is evaluated only when attack returns false; either success returns early
     * and skips navigation. Because continuingNavigation always returns true, getBestItem runs on
     * every non-fighting tick, and when no helper picks a target the bot jumps or dodges and heads
     * to the nearest pickable item. Exceptions are printed instead of propagating out of the tick.
     */
    @Override
    public void logic() {
        try {
            if (!info.isMoving()) {
                log.warning("bot not moving");
            }
            checkUreacheableItem();
            if (!info.isSuperHealthy() || !info.hasArmor()) {
                combo.performDefensive();
            }
            if (attack() || defend()) {
                return;
            }

            if (info.isShooting()) {
                inFight = false;
                shoot.stopShooting();
                weaponPrefs.clearAllPrefs();
                navigation.setFocus(null);
            }
            if (continuingNavigation()) {
                if (!getBestItem()) {
                    doubleJump();
                    navigateToNearestItem();
                }
            }
            turn360();
        } catch (Exception e) {
            System.err.println(e);
        }
    }

    /**
     * Trace with seenItem non-null each tick: the counter goes 1, 2, 3, 4, 5 over five ticks, and
     * on the sixth tick 5 > 4 puts the item on the taboo list, resets the counter and clears
     * seenItem.
     */
    private void checkUreacheableItem() {
        if (seenItem != null) {
            if (itemUnreached > 4) {
                tabooItems.add(seenItem, 10);
                itemUnreached = 0;
                log.warning("prohibiting item");
                seenItem = null;
                return;
            }
            ++itemUnreached;
        } else {
            itemUnreached = 0;
        }
    }

    /**
     * Overwrites enemy with the nearest visible enemy, possibly null; isEnemyNear and fight depend
     * on this side effect.
     */
    private boolean canSeeEnemy() {
        enemy = players.getNearestVisibleEnemy();
        return (enemy != null);
    }

    private boolean hasLowHealth() {
        return (info.getHealth().intValue() < MIN_HEALTH_FIGHT);
    }

    /**
     * Order is priority: each helper returns true only after it has called navigate, so the first
     * success stops the chain.
     */
    private boolean getBestItem() {
        return navigateToHealth()
                || navigateAnyToWeapon()
                || navigateToWhatSee()
                || navigateToShield()
                || navigateToBestWeapon()
                || navigateToUDamage()
                || navigateToAmmo()
                || navigateAllToWeapon()
                || navigateToRest();
    }

    private boolean navigateToBestWeapon() {
        return (!weaponry.hasWeapon(bestWeapon)) && navigateNearestTypes(new ItemType[]{bestWeapon});
    }

    /**
     * Takes the nearest pickable, non-taboo known item of any type within 500 straight-line units;
     * seenItem becomes null when nothing qualifies.
     */
    private boolean navigateToWhatSee() {
        seenItem = getNearestPickableItem(null, CONSIDERED_NEAR);
        if (seenItem != null) {
            navigation.navigate(seenItem);
            log.warning("see item");
            return true;
        }
        return false;
    }

    private boolean navigateToAdrenaline() {
        return navigateNearestTypes(new ItemType[]{ItemType.ADRENALINE_PACK});
    }

    /**
     * When super healthy only adrenaline counts; otherwise mini health (weight 1.0) is preferred
     * over adrenaline (weight 1.5).
     */
    private boolean navigateToRest() {
        if (info.isSuperHealthy()) {
            return navigateNearestTypes(new ItemType[]{ItemType.ADRENALINE_PACK});
        } else {
            return navigateNearestTypes(new ItemType[]{ItemType.MINI_HEALTH_PACK, ItemType.ADRENALINE_PACK});
        }
    }

    /**
     * The first ammo type below its max whose matching weapon is owned decides the result.
     * Example: flak ammo low and flak owned but none spawned returns false without checking link
     * gun ammo.
     */
    private boolean navigateToAmmo() {
        for (int i = 0; i < PREFFERED_AMMOS.length; i++) {
            if (weaponry.getAmmo(PREFFERED_AMMOS[i]) < weaponry.getMaxAmmo(PREFFERED_AMMOS[i])) {
                if (weaponry.hasWeapon(PREFFERED_WEAPONS[i])) {
                    return navigateNearestTypes(new ItemType[]{PREFFERED_AMMOS[i]});
                }
            }
        }
        return false;
    }

    private boolean navigateToMiniHealtPack() {
        return !info.isSuperHealthy() && navigateNearestTypes(new ItemType[]{ItemType.MINI_HEALTH_PACK});
    }

    private boolean navigateToUDamage() {
        return !info.hasUDamage() && (navigateNearestTypes(new ItemType[]{ItemType.U_DAMAGE_PACK}));
    }

    /**
     * No distance limit; this is the fallback when getBestItem finds nothing.
     */
    private boolean navigateToNearestItem() {
        Item it = getNearestPickableItem();
        if (it == null) {
            return false;
        }
        navigation.navigate(it);
        return true;
    }

    /**
     * Runs only when no preferred weapon is loaded with ammo, and targets only the preferred
     * weapons not yet owned; an empty list makes navigateNearestTypes return false.
     */
    private boolean navigateAnyToWeapon() {
        return (!hasAnyPrefferedWeapon() && navigateNearestTypes(getPrefferedItemsDiffOwn(PREFFERED_WEAPONS)));
    }

    /**
     * Keeps the input order, which matters because navigateNearestTypes weights later entries more
     * heavily.
     */
    private ItemType[] getPrefferedItemsDiffOwn(ItemType[] items) {
        List<ItemType> weapons = new ArrayList<ItemType>();
        for (ItemType it : items) {
            if (!weaponry.hasWeapon(it)) {
                weapons.add(it);
            }
        }
        ItemType[] its = new ItemType[weapons.size()];
        its = weapons.toArray(its);
        return its;
    }

    private boolean navigateAllToWeapon() {
        return (!hasAllPrefferedWeapon() && navigateNearestTypes(getPrefferedItemsDiffOwn(PREFFERED_WEAPONS)));
    }

    /**
     * Counts loaded preferred weapons regardless of ammo, unlike hasAnyPrefferedWeapon.
     */
    private boolean hasAllPrefferedWeapon() {
        int i = 0;
        for (ItemType it : PREFFERED_WEAPONS) {
            if (weaponry.getLoadedWeapons().containsKey(it)) {
                ++i;
            }
        }
        return (i == PREFFERED_WEAPONS.length);
    }

    private boolean navigateToHealth() {
        return (info.getHealth() < MIN_HEALTH_OVERALL) && !info.hasRegeneration() && navigateNearestTypes(new ItemType[]{ItemType.SUPER_HEALTH_PACK, ItemType.SUPER_SHIELD_PACK, ItemType.HEALTH_PACK, ItemType.SHIELD_PACK, ItemType.MINI_HEALTH_PACK});
    }

    private boolean navigateToShield() {
        return !info.hasHighArmor() && navigateNearestTypes(new ItemType[]{ItemType.SUPER_SHIELD_PACK, ItemType.SHIELD_PACK});
    }

    /**
     * Fights back while taking damage if a loaded preferred weapon has ammo or a visible enemy is
     * within 1400 units.
     */
    private boolean defend() {
        return ((senses.isBeingDamaged() && (hasAnyPrefferedWeapon() || isEnemyNear()))) && fight();
    }

    /**
     * Turns toward the point obtained by converting the noise rotation to a location; always
     * returns true.
     */
    private boolean turnToNoise() {
        Rotation noise_rotation = senses.getNoiseRotation();
        getAct().act(new TurnTo().setLocation(noise_rotation.toLocation()));
        return true;
    }

    /**
     * Rotates by a fixed 16000 units whenever a noise source id is present, regardless of where
     * that source is.
     */
    private boolean turnToNoiseSource() {
        UnrealId trgt = senses.getNoiseSource();
        if (trgt != null) {
            getAct().act(new Rotate().setAmount(16000));

            return true;
        }
        return false;
    }

    private boolean turn360() {
        getAct().act(new Rotate().setAmount(32000));
        return true;
    }

    /**
     * Same weapon-or-proximity test as defend, but triggered by any visible enemy.
     */
    private boolean attack() {
        return (players.canSeeEnemies() && (hasAnyPrefferedWeapon() || isEnemyNear())) && fight();
    }

    /**
     * Refreshes enemy as a side effect, then compares straight-line distance against 1400.
     */
    private boolean isEnemyNear() {
        return canSeeEnemy() && (enemy.getLocation().getDistance(info.getLocation()) < CONSIDERED_FAR);
    }

    private boolean hasAnyPrefferedWeapon() {
        for (ItemType it : PREFFERED_WEAPONS) {
            if (weaponry.getLoadedWeapons().containsKey(it)) {
                if (weaponry.hasAmmoForWeapon(it)) {
                    return true;
                }
            }
        }
        return false;
    }

    private Item getNearestPickableItem() {
        return getNearestPickableItem(null, Double.MAX_VALUE);
    }

    /**
     * Shrinks max_dist to each accepted item's distance, so the result is the closest pickable,
     * non-taboo item strictly nearer than the initial limit; on ties the first item met is kept. A
     * null type uses all known pickups. Returns null when nothing qualifies.
     */
    private Item getNearestPickableItem(ItemType it, double max_dist) {
        Map<UnrealId, Item> big_pack = items.getKnownPickups(it);
        if (it == null) {
            big_pack = items.getKnownPickups();
        }
        Item item = null;
        for (UnrealId ui : big_pack.keySet()) {
            Item founded_item = big_pack.get(ui);
            if (items.isPickable(founded_item)) {
                double item_far = founded_item.getLocation().getDistance(getBot().getLocation());
                if (item_far < max_dist) {
                    if (!tabooItems.isTaboo(founded_item)) {
                        item = founded_item;
                        max_dist = item_far;
                    }
                }
            }
        }

        return item;
    }

    /**
     * Multiplies each type's fwMap distance by 1.0, 1.5, 2.0 and so on, in list order, to favor
     * earlier types. Example: a health pack at 1000 scores 1000 and a second-listed mini pack at
     * 700 scores 1050, so the health pack wins. The weight grows even for types with no item. Only
     * the nearest spawned item of each type is checked; if that item is taboo, the type is skipped
     * with no fallback.
     */
    private boolean navigateNearestTypes(ItemType[] itype) {
        Item target = null;
        NavPoint from = info.getNearestNavPoint();
        double dist = Float.MAX_VALUE;
        double koef = 1.0;
        for (ItemType it : itype) {
            Item choosen_item = getNearestPossiblySpawnedItemOfType(it);
            if (choosen_item != null) {
                if (!tabooItems.isTaboo(choosen_item)) {
                    double item_dist = (fwMap.getDistance(from, choosen_item.getNavPoint())) * koef;
                    if (target == null || item_dist < dist) {
                        dist = item_dist;
                        target = choosen_item;
                    }
                }
            }
            koef += 0.5;
        }
        if (target != null) {
            navigation.navigate(target);
            return true;
        }
        return false;
    }

    /**
     * The first type in list order with a pickable item within 500 units wins, even if a later
     * type is closer; shields come before health.
     */
    private boolean grabHealth() {
        ItemType[] accepted_health_packs = {
            ItemType.SUPER_SHIELD_PACK,
            ItemType.SHIELD_PACK,
            ItemType.SUPER_HEALTH_PACK,
            ItemType.HEALTH_PACK,
            ItemType.MINI_HEALTH_PACK
        };
        for (ItemType it : accepted_health_packs) {
            Item health_item = getNearestPickableItem(it, CONSIDERED_NEAR);
            if (health_item != null) {
                navigation.navigate(health_item);
                return true;
            }
        }
        return false;
    }

    /**
     * grabHealth may start navigation, but its result is ignored and the fight continues. Without
     * a visible enemy the bot jumps or dodges, rotates and returns false, so logic goes on to item
     * navigation in the same tick.
     */
    private boolean fight() {
        if (hasLowHealth()) {
            if (grabHealth()) {
                //grab it and wait
            }
        }
        if (canSeeEnemy()) {
            getAct().act(new TurnTo().setTarget(enemy.getId()));
            combo.performBerserk();
            fire();
            return true;
        } else {
            doubleJump();
            turn360();
            return false;
        }
    }

    /**
     * Fires using the current weaponPrefs with no weapons excluded. A firing enemy triggers a jump
     * or dodge instead of setting focus, and preferences are rebuilt on every shot from the
     * current distance.
     */
    private void fire() {
        shoot.shoot(weaponPrefs, enemy, new ItemType[0]);

        if (enemy.getFiring() > 0) {
            doubleJump();
        } else {
            navigation.setFocus(enemy);
        }
        setAllGunsPref();
        if (!inFight) {
            inFight = true;
        }
    }

    /**
     * While navigating with no follow-up target and under 400 units left, queues the nearest
     * pickable item as the next target. If that item is null, the loop can repeat up to 10 times.
     */
    private boolean continuingNavigation() {
        int i = 10;
        if (navigation.isNavigating()) {
            while (i > 0 && navigation.getContinueTo() == null) {
                if (navigation.getRemainingDistance() < 400) {
                    navigation.setContinueTo(getNearestPickableItem());
                } else {
                    break;
                }
                --i;
            }
        }
        return true;
    }

    /**
     * Adds preferences only when the enemy is closer than range; modes are index-aligned with
     * weapons. Requires a non-null enemy.
     */
    private void setGunPref(ItemType[] weapons, Boolean[] modes, int range) {
        if (enemy.getLocation().getDistance(info.getLocation()) < range) {
            for (int i = 0; i < weapons.length; ++i) {
                weaponPrefs.addGeneralPref(weapons[i], modes[i]);
            }
        }
    }

    /**
     * Bands are cumulative: every band whose range exceeds the enemy distance adds its entries.
     * Example: at 300 units the 400, 1400, 2500 and 4000 bands apply but not the 100 band. Beyond
     * 4000 the preferences stay empty.
     */
    private void setAllGunsPref() {
        weaponPrefs.clearAllPrefs();
        setGunPref(new ItemType[]{ItemType.FLAK_CANNON, ItemType.SHIELD_GUN, ItemType.MINIGUN},
                new Boolean[]{true, true, true}, 100);
        setGunPref(new ItemType[]{ItemType.FLAK_CANNON, ItemType.LINK_GUN, ItemType.MINIGUN},
                new Boolean[]{true, false, true}, 400);
        setGunPref(new ItemType[]{ItemType.FLAK_CANNON, ItemType.LINK_GUN},
                new Boolean[]{true, false}, 1400);
        setGunPref(new ItemType[]{ItemType.SHOCK_RIFLE, ItemType.LIGHTNING_GUN, ItemType.LIGHTNING_GUN, ItemType.LINK_GUN},
                new Boolean[]{true, false, true, true}, 2500);
        setGunPref(new ItemType[]{ItemType.LIGHTNING_GUN, ItemType.SHOCK_RIFLE},
                new Boolean[]{false, true}, 4000);
    }
    /**
     * Prebuilt commands reused on every call; the dodges use the fixed directions (0, 10, 0) and
     * (0, -10, 0).
     */
    private Jump doubleJump = new Jump().setDoubleJump(true);
    private CommandMessage dodgeRight = new Dodge().setDirection(new Location(0, 10, 0));
    private CommandMessage dodgeLeft = new Dodge().setDirection(new Location(0, -10, 0));
    /**
     * Alternates dodge sides: after a right dodge the next dodge is left, and vice versa; double
     * jumps leave it unchanged.
     */
    private boolean prev_left_jump = true;

    /**
     * Each call has a 50% chance of a double jump and otherwise dodges to the side opposite the
     * previous dodge.
     */
    private void doubleJump() {
        if (prev_left_jump) {
            if (random.nextInt(100) < 50) {
                act.act(doubleJump);
            } else {
                act.act(dodgeRight);
                prev_left_jump = false;
            }
        } else {
            if (random.nextInt(100) < 50) {
                act.act(doubleJump);
            } else {
                act.act(dodgeLeft);
                prev_left_jump = true;
            }
        }
    }

    /**
     * Returns the nearest currently spawned item of given type.
     *
     * @param type
     * @return substract for the nearest item of given type or NULL if no such
     * item is currently spawned (picked?)
     */
    protected Item getNearestPossiblySpawnedItemOfType(ItemType type) {
        // Computed once so every item is measured from the same navpoint; the custom distance
        // ignores the location passed to the sort.
        final NavPoint nearestNavPoint = info.getNearestNavPoint();
        List<Item> itemsDistanceSortedAscending = DistanceUtils.getDistanceSorted(
                items.getSpawnedItems(type).values(),
                info.getLocation(),
                new DistanceUtils.IGetDistance<Item>() {
            @Override
            public double getDistance(Item object, ILocated targetLocation) {
                return fwMap.getDistance(nearestNavPoint, object.getNavPoint());
            }
        });
        if (itemsDistanceSortedAscending.size() == 0) {
            return null;
        }

        return itemsDistanceSortedAscending.get(0);
    }

    /**
     * Clears target and fight state and focus so that logic after respawn starts from item
     * collection.
     */
    @Override
    public void botKilled(BotKilled event) {
        seenItem = null;
        enemy = null;
        inFight = false;
        navigation.setFocus(null);
    }

    /**
     * Starts a single DodgeBot agent with INFO logging.
     */
    public static void main(String[] args) throws PogamutException {
        new UT2004BotRunner(DodgeBot.class, "DodgeBot").setMain(true).setLogLevel(Level.INFO).startAgents(1);

    }
}
