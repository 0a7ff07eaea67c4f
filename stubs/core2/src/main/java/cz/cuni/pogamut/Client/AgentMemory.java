package cz.cuni.pogamut.Client;

import cz.cuni.pogamut.MessageObjects.AddAmmo;
import cz.cuni.pogamut.MessageObjects.AddItem;
import cz.cuni.pogamut.MessageObjects.AddWeapon;
import cz.cuni.pogamut.MessageObjects.Ammo;
import cz.cuni.pogamut.MessageObjects.Armor;
import cz.cuni.pogamut.MessageObjects.AutoTraceRay;
import cz.cuni.pogamut.MessageObjects.DeleteFromBatch;
import cz.cuni.pogamut.MessageObjects.Health;
import cz.cuni.pogamut.MessageObjects.Item;
import cz.cuni.pogamut.MessageObjects.ItemType;
import cz.cuni.pogamut.MessageObjects.MessageObject;
import cz.cuni.pogamut.MessageObjects.MessageType;
import cz.cuni.pogamut.MessageObjects.NavPoint;
import cz.cuni.pogamut.MessageObjects.Player;
import cz.cuni.pogamut.MessageObjects.Self;
import cz.cuni.pogamut.MessageObjects.Triple;
import cz.cuni.pogamut.MessageObjects.Weapon;
import gameworld.Kind;
import gameworld.Pawn;
import gameworld.Spot;
import gameworld.World;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the client API: what the agent knows, from the messages it has received (the whole
 * map from entering, the rest from the last batch). An item counts as spawned unless the agent saw
 * its place empty (or took it) less than its respawn time ago. The shield gun, which needs no ammo,
 * does not count as a loaded weapon.
 */
public class AgentMemory {
    private final Agent agent;
    private volatile Self self;
    private final Map<Integer, NavPoint> navPoints = new LinkedHashMap<Integer, NavPoint>();
    private final Map<Integer, Item> items = new LinkedHashMap<Integer, Item>();
    private final Map<Integer, Double> missingSince = new LinkedHashMap<Integer, Double>();
    private final Map<Integer, Player> players = new LinkedHashMap<Integer, Player>();
    private final Map<ItemType, AddWeapon> weapons = new LinkedHashMap<ItemType, AddWeapon>();
    private final List<MessageObject> batch = new ArrayList<MessageObject>();
    private final Map<String, AutoTraceRay> traces = new LinkedHashMap<String, AutoTraceRay>();
    private volatile ItemType currentWeapon;

    AgentMemory(Agent agent) {
        this.agent = agent;
    }

    synchronized void receive(MessageObject m) {
        switch (m.type) {
            case BEGIN:
                batch.clear();
                players.clear();
                for (NavPoint n : navPoints.values()) n.visible = false;
                for (Item i : items.values()) i.visible = false;
                break;
            case SELF:
                self = (Self) m;
                syncInventory();
                break;
            case NAV_POINT:
                navPoints.put(((NavPoint) m).ID, (NavPoint) m);
                break;
            case ITEM: case WEAPON: case AMMO: case HEALTH: case ARMOR: case SPECIAL:
                Item it = (Item) m;
                items.put(it.ID, it);
                if (it.visible) missingSince.remove(it.ID);
                break;
            case PLAYER:
                players.put(((Player) m).ID, (Player) m);
                break;
            case AUTO_TRACE_RAY:
                traces.put(((AutoTraceRay) m).UnrealID, (AutoTraceRay) m);
                break;
            case DELETE_FROM_BATCH:
                DeleteFromBatch d = (DeleteFromBatch) m;
                Item gone = items.get(d.ID);
                if (d.msgType == MessageType.ITEM && gone != null) {
                    NavPoint np = navPointOf(gone);
                    if (np != null && np.visible && !missingSince.containsKey(d.ID)) missingSince.put(d.ID, time());
                }
                break;
            case ADD_ITEM: case ADD_WEAPON: case ADD_AMMO:
                int id = m instanceof AddItem ? ((AddItem) m).ID : m instanceof AddAmmo ? ((AddAmmo) m).ID : 0;
                if (items.containsKey(id)) missingSince.put(id, time());
                syncInventory();
                break;
            case CHANGED_WEAPON: case SPAWN: case BOT_KILLED:
                syncInventory();
                break;
            default:
        }
        batch.add(m);
    }

    private double time() {
        return agent.world == null ? 0 : agent.world.time();
    }

    private NavPoint navPointOf(Item it) {
        for (NavPoint n : navPoints.values()) if (n.UnrealID.equals(it.navPoint)) return n;
        return null;
    }

    /** The inventory as the game holds it; the AddWeapon objects stay the same while the weapon is held. */
    private void syncInventory() {
        Pawn p = agent.pawn;
        if (p == null) return;
        List<ItemType> held = new ArrayList<ItemType>();
        for (Kind k : p.weapons()) {
            ItemType t = ItemType.of(k);
            held.add(t);
            AddWeapon w = weapons.get(t);
            if (w == null) {
                w = new AddWeapon();
                w.ID = k.ordinal() + 1;
                w.UnrealID = Messages.inventoryId(p, k);
                w.weaponType = t;
                w.maxAmmo = k.gun.maxAmmo;
                weapons.put(t, w);
            }
            w.currentAmmo = w.currentAltAmmo = p.ammo(k);
        }
        weapons.keySet().retainAll(held);
        currentWeapon = ItemType.of(p.weapon());
    }

    public int getAgentID() { return self == null ? -1 : self.ID; }
    /** Known from the moment the agent is in the game. */
    public String getAgentUnrealID() { return self != null ? self.UnrealID : agent.pawn != null ? agent.pawn.unrealId : null; }
    public int getAgentHealth() { return self == null ? 0 : self.health; }
    public int getAgentTeam() { return self == null ? agent.getBody().initializer.team : self.team; }
    public Triple getAgentLocation() { return self == null ? null : self.location; }
    /** The yaw (0..65535) is in y. */
    public Triple getAgentRotation() { return self == null ? null : self.rotation; }

    /** Ammo of the weapon in hand. */
    public synchronized int getAgentAmmo() {
        AddWeapon w = getCurrentWeapon();
        return w == null ? 0 : w.currentAmmo;
    }

    // ---- players ----
    private boolean isEnemy(Player p) {
        World w = agent.world;
        return w == null || !w.map.isTeamGame() || p.team != getAgentTeam();
    }

    public synchronized List<Player> getSeePlayers() {
        return new ArrayList<Player>(players.values());
    }

    public synchronized boolean getSeeAnyEnemy() {
        return getSeeEnemy() != null;
    }

    /** The nearest enemy the agent sees, or null. */
    public synchronized Player getSeeEnemy() {
        Player best = null;
        for (Player p : players.values()) {
            if (isEnemy(p) && (best == null || Triple.distanceInSpace(p.location, getAgentLocation())
                    < Triple.distanceInSpace(best.location, getAgentLocation()))) best = p;
        }
        return best;
    }

    // ---- navpoints and items ----
    /** A copy of all the map's navpoints. */
    public synchronized List<NavPoint> getKnownNavPoints() {
        return new ArrayList<NavPoint>(navPoints.values());
    }

    /** The navpoints with these ids, by id. */
    public synchronized Map<String, NavPoint> getKnownNavPoints(String[] unrealIds) {
        Map<String, NavPoint> m = new LinkedHashMap<String, NavPoint>();
        for (String id : unrealIds) {
            for (NavPoint n : navPoints.values()) if (n.UnrealID.equals(id)) m.put(id, n);
        }
        return m;
    }

    /** The nearest navpoint the agent sees, but not one it stands on (within 50 units); null when none. */
    public synchronized NavPoint getSeeNavPoint() {
        NavPoint best = null;
        for (NavPoint n : navPoints.values()) {
            double d = Triple.distanceInSpace(n.location, getAgentLocation());
            if (n.visible && d > 50 && (best == null || d < Triple.distanceInSpace(best.location, getAgentLocation()))) best = n;
        }
        return best;
    }

    private synchronized <T extends Item> List<T> known(Class<T> cls) {
        List<T> l = new ArrayList<T>();
        for (Item i : items.values()) if (cls.isInstance(i)) l.add(cls.cast(i));
        return l;
    }

    public List<Item> getKnownItems() { return known(Item.class); }
    public List<Weapon> getKnownWeapons() { return known(Weapon.class); }
    public List<Ammo> getKnownAmmos() { return known(Ammo.class); }
    public List<Armor> getKnownArmors() { return known(Armor.class); }
    public List<Health> getKnownHealths() { return known(Health.class); }

    /** Whether the item is there as far as the agent knows. */
    public synchronized boolean isItemSpawned(Item item) {
        Double since = missingSince.get(item.ID);
        if (since == null) return true;
        World w = agent.world;
        double respawn = 30;
        if (w != null) for (Spot s : w.map.spots) if (s.id == item.ID) respawn = s.kind.respawn;
        return time() - since >= respawn;
    }

    /** The messages of this type in the last batch. */
    public synchronized List<MessageObject> getAllFromCurrentBatch(MessageType type) {
        List<MessageObject> l = new ArrayList<MessageObject>();
        for (MessageObject m : batch) if (m.type == type) l.add(m);
        return l;
    }

    /** The auto-trace rays of the last batch. */
    public synchronized Collection<AutoTraceRay> getAutoTraces() {
        return new ArrayList<AutoTraceRay>(traces.values());
    }

    // ---- weapons ----
    private static boolean loaded(AddWeapon w) {
        return w.currentAmmo > 0 && w.weaponType != ItemType.SHIELD_GUN;
    }

    public synchronized Iterable<AddWeapon> getAllWeapons() {
        return getCopyOfAllWeapons();
    }

    public synchronized Collection<AddWeapon> getCopyOfAllWeapons() {
        return new ArrayList<AddWeapon>(weapons.values());
    }

    /** The weapon of this type in the inventory, or null. */
    public synchronized AddWeapon getWeapon(ItemType type) {
        return weapons.get(type);
    }

    public synchronized AddWeapon getCurrentWeapon() {
        return currentWeapon == null ? null : weapons.get(currentWeapon);
    }

    public synchronized boolean hasWeaponOfType(ItemType type) {
        return weapons.containsKey(type);
    }

    /** Whether the weapon in hand has ammo. */
    public synchronized boolean hasLoadedWeapon() {
        AddWeapon w = getCurrentWeapon();
        return w != null && loaded(w);
    }

    public synchronized boolean hasAnyLoadedWeapon() {
        return getAnyWeapon() != null;
    }

    /** Some loaded weapon, or null. */
    public synchronized AddWeapon getAnyWeapon() {
        for (AddWeapon w : weapons.values()) if (loaded(w)) return w;
        return null;
    }

    /**
     * The loaded weapon that deals the most damage per second at this distance, when it is not the
     * one in hand; null otherwise.
     */
    public synchronized AddWeapon getBetterWeapon(Triple agentLocation, Triple enemyLocation) {
        double distance = Triple.distanceInSpace(agentLocation, enemyLocation);
        AddWeapon best = null;
        double bestRate = -1;
        for (AddWeapon w : weapons.values()) {
            Kind.Gun g = w.weaponType.kind().gun;
            double rate = g.range >= distance ? g.damage / g.period : 0;
            if (loaded(w) && rate > bestRate) {
                best = w;
                bestRate = rate;
            }
        }
        return best == null || best == getCurrentWeapon() ? null : best;
    }
}
