package elveren.memory;

import cz.cuni.pogamut.Client.AgentBody;
import cz.cuni.pogamut.MessageObjects.AddWeapon;
import cz.cuni.pogamut.MessageObjects.Ammo;
import cz.cuni.pogamut.MessageObjects.Armor;
import cz.cuni.pogamut.MessageObjects.DeleteFromBatch;
import cz.cuni.pogamut.MessageObjects.EndMessage;
import cz.cuni.pogamut.MessageObjects.Health;
import cz.cuni.pogamut.MessageObjects.Item;
import cz.cuni.pogamut.MessageObjects.ItemType;
import cz.cuni.pogamut.MessageObjects.MessageObject;
import cz.cuni.pogamut.MessageObjects.MessageType;
import cz.cuni.pogamut.MessageObjects.NavPoint;
import cz.cuni.pogamut.MessageObjects.Spawn;
import cz.cuni.pogamut.MessageObjects.Special;
import cz.cuni.pogamut.MessageObjects.Weapon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.logging.Logger;

import elveren.Main;
import elveren.util.LoqueListener;

public class LoqueMapItems {
    
    /* LISTENER */
    private class Listener extends LoqueListener {
        
        private void msgSpawn(Spawn msg) {
            setSpawn();
        }
        
        private void msgWeapon(Weapon msg) {
            addItem(weapons, msg);
        }
        
        private void msgAmmo(Ammo msg) {
            addItem(ammos, msg);
        }
        
        private void msgHealth(Health msg) {
            addItem(healths, msg);
        }
        
        private void msgArmor(Armor msg) {
            addItem(armors, msg);
        }
        
        private void msgSpecial(Special msg) {
            addItem(specials, msg);
        }
        
        private void msgNavPoint(NavPoint msg) {
            addNavPoint(msg);
        }
        
        private void msgEnd(EndMessage msg) {
            closeBatch();
        }
        
        private void msgDeleteFromBatch(DeleteFromBatch msg) {
            // Deletes for other message types are ignored.
            switch (msg.msgType) {
                case ITEM:
                    removeItem(msg);
                    break;
                case NAV_POINT:
                    removeNavPoint(msg);
                    break;
            }
        }
    
        @Override
        protected void processMessage(MessageObject msg) {
            // Message types not listed here are ignored. Each case must match a type registered in
            // the constructor below.
            switch (msg.type) {
                case END:
                    msgEnd((EndMessage)msg);
                    return;
                case ARMOR:
                    msgArmor((Armor)msg);
                    return;
                case HEALTH:
                    msgHealth((Health)msg);
                    return;
                case WEAPON:
                    msgWeapon((Weapon)msg);
                    return;
                case AMMO:
                    msgAmmo((Ammo)msg);
                    return;
                case SPECIAL:
                    msgSpecial((Special)msg);
                    return;
                case NAV_POINT:
                    msgNavPoint((NavPoint)msg);
                    return;
                case SPAWN:
                    msgSpawn((Spawn)msg);
                    return;
                case DELETE_FROM_BATCH:
                    msgDeleteFromBatch((DeleteFromBatch) msg);
                    return;
            }
        }

        private Listener() {
            // These registrations decide which messages ever reach processMessage. A type handled
            // in the switch but not registered here would never arrive.
            body.addTypedRcvMsgListener(this, MessageType.SPAWN);
            body.addTypedRcvMsgListener(this, MessageType.WEAPON);
            body.addTypedRcvMsgListener(this, MessageType.AMMO);
            body.addTypedRcvMsgListener(this, MessageType.HEALTH);
            body.addTypedRcvMsgListener(this, MessageType.ARMOR);
            body.addTypedRcvMsgListener(this, MessageType.SPECIAL);
            body.addTypedRcvMsgListener(this, MessageType.NAV_POINT);
            body.addTypedRcvMsgListener(this, MessageType.END);
            body.addTypedRcvMsgListener(this, MessageType.DELETE_FROM_BATCH);
        }
    }
    /* LISTENER END */
    
    /* SUBCLASSES */
    /** Container for navigation points */
    private class NavPointsContainer {

        private NavPointsContainer() {
        }
        private HashMap<Integer, NavPoint> byIDs = new HashMap<Integer, NavPoint>();
        private HashMap<String, NavPoint> byUnrealIDs = new HashMap<String, NavPoint>();

        protected boolean containsKey(int ID) {
            return byIDs.containsKey(ID);
        }

        protected NavPoint get(int ID) {
            return byIDs.get(ID);
        }

        protected NavPoint get(String UnrealID) {
            return byUnrealIDs.get(UnrealID);
        }

        protected void put(NavPoint navPoint) {
            byIDs.put(navPoint.ID, navPoint);
            byUnrealIDs.put(navPoint.UnrealID, navPoint);
        }

        protected NavPoint remove(int ID) {
            NavPoint np = byIDs.remove(ID);
            // Both maps are kept in step. The returned value is null when the ID was not present.
            if (np != null) return byUnrealIDs.remove(np.UnrealID);
            return null;
        }

        protected int size() {
            return byIDs.size();
        }

        protected Collection<NavPoint> values() {
            return byIDs.values();
        }
    }

    /** Container for known and visible navigation points */
    private class NavPointsInfo {

        private NavPointsInfo() {
            known = new NavPointsContainer();
            visible = new NavPointsContainer();
        }

        protected NavPointsContainer known;
        protected NavPointsContainer visible;
    }

    /** Container for items */
    private class ItemsContainer {

        private ItemsContainer() {
        }
        private HashMap<Integer, Item> byIDs = new HashMap<Integer, Item>();
        private HashMap<String, Item> byUnrealIDs = new HashMap<String, Item>();

        protected boolean containsKey(int ID) {
            return byIDs.containsKey(ID);
        }

        protected Item get(int ID) {
            return byIDs.get(ID);
        }

        protected Item get(String UnrealID) {
            return byUnrealIDs.get(UnrealID);
        }

        protected void put(Item item) {
            byIDs.put(item.ID, item);
            byUnrealIDs.put(item.UnrealID, item);
        }

        protected Item remove(int ID) {
            Item i = byIDs.remove(ID);
            // Both maps are kept in step. The returned value is null when the ID was not present.
            if (i != null) return byUnrealIDs.remove(i.UnrealID);
            return null;
        }

        protected int size() {
            return byIDs.size();
        }

        protected Collection<Item> values() {
            return byIDs.values();
        }
    }
    
    /** Container for all known, visible and all items */
    private class ItemsInfo {

        private ItemsInfo() {
            known = new ItemsContainer();
            visible = new ItemsContainer();
            all = new ItemsContainer();
        }

        protected ItemsContainer known;
        protected ItemsContainer visible;
        protected ItemsContainer all;
    }
    
    /**
     * Container for spawned and non-spawned items on known navigation points
     */
    private class PickupsInfo {
        
        private PickupsInfo () {
        }
        /**
         * Keyed by the item ID stored on the navigation point, not by the point's own ID, so
         * lookups go from an item to its pickup spot.
         */
        private HashMap<Integer,NavPoint> byIDs = new HashMap<Integer,NavPoint>();
        private HashMap<String,NavPoint> byUnrealIDs = new HashMap<String, NavPoint>();
        protected HashSet<Integer> unsyncItems = new HashSet<Integer>();
        
        protected boolean containsItem(int itemID) {
            return byIDs.containsKey(itemID);
        }
        
        protected NavPoint getByItem(int itemID) {
            return byIDs.get(itemID);
        }
        
        protected void put (NavPoint navPoint) {
            byIDs.put(navPoint.itemID, navPoint);
            byUnrealIDs.put(navPoint.itemUnrealID, navPoint);
        }
        
        protected void remove (NavPoint navPoint) {
            if (byIDs.remove(navPoint.itemID) != null)
                byUnrealIDs.remove(navPoint.itemUnrealID);
        }
        
        protected int size() {
            return byIDs.size();
        }
    }
    
    /* SUBCLASSES END */
    
    
    /** Containers for all items that bot can pickup */
    private NavPointsInfo navPoints = new NavPointsInfo();
    private ItemsInfo items = new ItemsInfo();
    private ItemsInfo weapons = new ItemsInfo();
    private ItemsInfo ammos = new ItemsInfo();
    private ItemsInfo healths = new ItemsInfo();
    private ItemsInfo armors = new ItemsInfo();
    private ItemsInfo specials = new ItemsInfo();
    private PickupsInfo pickups = new PickupsInfo();

    
    private boolean spawned = false;
    
    
    
    /**
     * Returns all visible pickable items.
     * @param pickableOnly contains only items bot can pickup now
     * @param greedy contains only items bot wants to pickup
     * @return list of visible items
     */
    public ArrayList<Item> getVisibleItems(boolean pickableOnly, boolean greedy) {
        return getItems(items.visible, true, pickableOnly, greedy);
    }
    
    /**
     * Returns all visible pickable weapons
     * @param pickableOnly contains only items bot can pickup now
     * @param greedy contains only items bot wants to pickup
     * @return list of visible weapons
     */
    public ArrayList<Weapon> getVisibleWeapons(boolean pickableOnly, boolean greedy) {
        // This unchecked cast holds only because each typed container receives items from its
        // matching message type alone.
        return (ArrayList<Weapon>)(ArrayList<?>) getItems(weapons.visible, true, pickableOnly, greedy);
    }
    
    /**
     * Returns all visible pickable ammunitions
     * @param pickableOnly contains only pickable items
     * @param greedy contains only items bot wants to pickup
     * @return list of visible ammo pickups
     */
    public ArrayList<Ammo> getVisibleAmmos(boolean pickableOnly, boolean greedy) {
        return (ArrayList<Ammo>)(ArrayList<?>) getItems(ammos.visible, true, pickableOnly, greedy);
    }
    /**
     * Returns all visible pickable health items
     * @param pickableOnly contains only items bot can pickup now
     * @param greedy contains only items bot wants to pickup
     * @return list of visible healths
     */
    public ArrayList<Health> getVisibleHealths(boolean pickableOnly, boolean greedy) {
        return (ArrayList<Health>)(ArrayList<?>) getItems(healths.visible, true, pickableOnly, greedy);
    }
    
    /**
     * Returns all visible pickable armors
     * @param pickableOnly contains only items bot can pickup now
     * @param greedy contains only items bot wants to pickup
     * @return list of visible armors
     */
    public ArrayList<Armor> getVisibleArmors(boolean pickableOnly, boolean greedy) {
        return (ArrayList<Armor>)(ArrayList<?>) getItems(armors.visible, true, pickableOnly, greedy);
    }
    
    /**
     * Returns all visible special items
     * @param pickableOnly contains only items bot can pickup now
     * @param greedy contains only items bot wants to pickup
     * @return list of visible specials
     */
    public ArrayList<Special> getVisibleSpecials(boolean pickableOnly, boolean greedy) {
        return (ArrayList<Special>)(ArrayList<?>) getItems(specials.visible, true, pickableOnly, greedy);
    }
    
    /**
     * Returns all known items
     * @param pickableOnly contains only items bot can pickup now
     * @param greedy contains only items bot wants to pickup
     * @return list of all items
     */
    public ArrayList<Item> getAllItems(boolean pickableOnly, boolean greedy) {
        return getItems(items.all, true, pickableOnly, greedy);
    }
    
    /**
     * Returns all known weapons
     * @param pickableOnly contains only items bot can pickup now
     * @param greedy contains only items bot wants to pickup
     * @return list of all weapons
     */
    public ArrayList<Weapon> getAllWeapons(boolean pickableOnly, boolean greedy) {
        return (ArrayList<Weapon>)(ArrayList<?>) getItems(weapons.all, true, pickableOnly, greedy);
    }
    
    /**
     * Returns all known ammo pickups
     * @param pickableOnly contains only items bot can pickup now
     * @param greedy contains only items bot wants to pickup
     * @return list of all ammos
     */
    public ArrayList<Ammo> getAllAmmos(boolean pickableOnly, boolean greedy) {
        return (ArrayList<Ammo>)(ArrayList<?>) getItems(ammos.all, true, pickableOnly, greedy);
    }
    
    /**
     * Returns all known health items
     * @param pickableOnly contains only items bot can pickup now
     * @param greedy contains only items bot wants to pickup
     * @return list of all health items
     */
    public ArrayList<Health> getAllHealths(boolean pickableOnly, boolean greedy) {
        return (ArrayList<Health>)(ArrayList<?>) getItems(healths.all, true, pickableOnly, greedy);
    }
    
    /**
     * Returns all known armors
     * @param pickableOnly contains only items bot can pickup now
     * @param greedy contains only items bot wants to pickup
     * @return list of all armors
     */
    public ArrayList<Armor> getAllArmors(boolean pickableOnly, boolean greedy) {
        return (ArrayList<Armor>)(ArrayList<?>) getItems(armors.all, true, pickableOnly, greedy);
    }
    
    /**
     * Returns all known special items
     * @param pickableOnly contains only items bot can pickup now
     * @param greedy contains only items bot wants to pickup
     * @return list of all specials
     */
    public ArrayList<Special> getAllSpecials(boolean pickableOnly, boolean greedy) {
        return (ArrayList<Special>)(ArrayList<?>) getItems(specials.all, true, pickableOnly, greedy);
    }
    
    /**
     * Returns all known items on known navigation points
     * @param pickableOnly contains only items bot can pickup now
     * @param greedy contains only items bot wants to pickup
     * @return list of all knonw pickup navigation points
     */
    public ArrayList<Item> getKnownPickups(boolean pickableOnly, boolean greedy) {
        // Pickups are returned whether or not they are spawned, because spawnedOnly is false here.
        return getItems(items.known, false, pickableOnly, greedy);
    }
    
    /**
     * Creates list of clones of items inside the container
     * @param container container with items to be returned
     * @param spawnedOnly take only items with true isSpawed flag
     * @param pickableOnly shares meaning with same described in getItems(...) methods
     * @param greedy shares meaning with same described in getItems(...) methods
     * @return cloned list of items
     */
    private synchronized ArrayList<Item> getItems(ItemsContainer container, boolean spawnedOnly, boolean pickableOnly, boolean greedy) {
        ArrayList<Item> result = new ArrayList<Item>(container.size());
        
        for (Item i : container.values()) {
            // An item is skipped if it is not spawned, or if it fails the usefulness test. The
            // usefulness test runs unless pickableOnly is false and greedy is true. For example,
            // (false, true) returns every item, and (false, false) still applies the non-greedy
            // test.
            if ( (spawnedOnly && !isPickupSpawned(i.ID)) || ((pickableOnly || !greedy) && !isItemUseful(i, greedy)) )
                continue;
            
            // Clones are returned, so callers can read them outside the lock while the listener
            // keeps changing the stored objects.
            result.add((Item)i.clone());
        }
        
        return result;
    }
    
    /**
     * Returns known navigation point specified by ID.
     * @param ID ID of specified navigation point
     * @return navigation point with ID or null if this point doesn't exist
     */
    public synchronized NavPoint getNavPoint(int ID) {
        return navPoints.known.get(ID);
    }
    
    /**
     * Returns known navigation point specified by Unreal ID.
     * @param UnrealID unreal ID of specified navigation point
     * @return navigation point with unreal ID or null if this point doesn't exist
     */
    public synchronized NavPoint getNavPoint(String UnrealID) {
        return navPoints.known.get(UnrealID);
    }
    
    /**
     * Returns true if pickup with itemID is spawned, else returns false.
     * Remember you can check only known pickups with this condition.
     * @param itemID item ID of specified item
     * @return true if pickup item spawned, else false
     */
    public synchronized boolean isPickupSpawned(int itemID) {
        // Inside an open batch, a pickup whose item message has not arrived yet is assumed to be
        // spawned. This keeps pickups from looking empty just because messages arrived in a
        // certain order.
        if (pickups.unsyncItems.contains(itemID)) return true;
        
        NavPoint navPoint = pickups.getByItem(itemID);
        // A pickup counts as not spawned only when its navigation point is currently visible and
        // its item is not. An invisible or unknown pickup is always reported as spawned.
        if (navPoint != null && navPoint.visible) {
            Item item = items.visible.get(itemID);
            if (item == null) return false;
        }
        
        return true;
    }
    
    /**
     * Adds new item or refresh existing
     * @param specificItems container for specific type of item (e.g. ammos or weapons)
     * @param item new item or item to be refreshed
     */
    private synchronized void addItem(ItemsInfo specificItems, Item item) {
        items.all.put(item);
        specificItems.all.put(item);
        
        if (item.navPoint != null) {
            items.known.put(item);
            specificItems.known.put(item);
            
            // Visibility is recorded only after the first SPAWN message. Before that, only the all
            // and known containers fill up. Nothing shown here resets the flag.
            if (spawned) {
                items.visible.put(item);
                specificItems.visible.put(item);
            }
        }
        else if (spawned) {
            items.visible.put(item);
            specificItems.visible.put(item);
        }
        
        // The item has now been seen, so the pickup no longer needs the pending-batch exemption.
        pickups.unsyncItems.remove(item.ID);
    }
    
    /**
     * Removes item from the visible items of the specific container, and from all
     * its items too when the item lies on no navigation point.
     * @param specificItems container for specific type of item (e.g. ammos or weapons)
     * @param item item to be removed
     */
    private synchronized void removeItem(ItemsInfo specificItems, Item item) {
        // This only updates the typed container. The caller updates the combined items container
        // itself.
        specificItems.visible.remove(item.ID);
        if (item.navPoint == null) specificItems.all.remove(item.ID);
    }
    
    /**
     * Removes item specified by msg ID.
     * Also calls removeItem(ItemsInfo, Item) method to remove item from containers.
     * @param msg message included information to specify item which should be removed
     */
    private synchronized void removeItem(DeleteFromBatch msg) {
        // Only visible items are handled. A delete for an item that is not visible changes
        // nothing.
        Item item = items.visible.remove(msg.ID);
        if (item != null) {
            // The same object stays in the all and known containers, so later queries see this
            // flag.
            item.reachable = false;
            
            // Items lying on a navigation point stay in the all container after they disappear
            // from view. Items not on one, such as dropped items, are forgotten entirely.
            if (item.navPoint == null) items.all.remove(item.ID);
            
            switch (item.type) {
                case ARMOR:
                    removeItem(armors, item);
                    break;
                case HEALTH:
                    removeItem(healths, item);
                    break;
                case WEAPON:
                    removeItem(weapons, item);
                    break;
                case AMMO:
                    removeItem(ammos, item);
                    break;
                case SPECIAL:
                    removeItem(specials, item);
                    break;
            }
            
            // if is pickup, then unsync
            if (pickups.containsItem(item.ID))
                pickups.unsyncItems.add(item.ID);
        }
    }
    
    /**
     * Refresh navigation point or adds new one.
     * Also refresh the pickup map and unsyncItems container.
     * @param navPoint navigation point to be refreshed or new navigation point
     */
    private synchronized void addNavPoint(NavPoint navPoint) {
        navPoints.known.put(navPoint);
        
        // Known points are always refreshed. Visibility and pickup tracking start only after the
        // first spawn.
        if (spawned && navPoint.visible) {
            navPoints.visible.put(navPoint);
            
            // if pickup
            if (navPoint.itemID > 0) {
                pickups.put(navPoint);
                
                // The item for this pickup may still arrive later in the same batch. Until the
                // batch ends, the pickup is marked as unsynced so isPickupSpawned answers true.
                if (!items.visible.containsKey(navPoint.itemID))
                    pickups.unsyncItems.add(navPoint.itemID);
            }
            
        }
    }
    
    /**
     * Removes navigation point from navPoints.visible
     * @param msg message included information to specify navigation point which should be removed
     */
    private synchronized void removeNavPoint(DeleteFromBatch msg) {
        // Only the visible set is updated. The point stays in known, so getNavPoint still finds it
        // after it leaves view.
        NavPoint navPoint = navPoints.visible.remove(msg.ID);
        
        if (navPoint != null && navPoint.itemID > 0) {
            pickups.remove(navPoint);
            // Once the pickup is out of view, its pending state is meaningless. isPickupSpawned
            // then returns true for it through the not-visible rule.
            pickups.unsyncItems.remove(navPoint.itemID);
        }
    }
    
    /**
     * Cleaning method for unsyncItems container.
     * This method is called on EndMessage.
     */
    private synchronized void closeBatch() {
        // At the end of a batch, pending pickups stop getting the benefit of the doubt. A visible
        // pickup whose item did not arrive in this batch then reads as not spawned.
        pickups.unsyncItems.clear();
    }
    
    /**
     * Returns true if bot can use this weapon or if it's new weapon.
     * If greedy == true then this method returns true.
     * @param weapon weapon to be checked
     * @param greedy carelessly, assume that all weapon as usable
     * @return true if bot can use this weapon or it's new weapon
     */
    public boolean isWeaponUseful(Weapon weapon, boolean greedy) {
        // Returns true when the bot lacks this weapon or its ammo is below maximum. When ammo is
        // already full, the result depends only on greedy.
        AddWeapon w = memory.inventory.getWeapon(weapon.weaponType);
        if (w == null) return true;
        else if (w.currentAmmo < w.maxAmmo) return true;
        else return greedy;
    }
    
    /**
     * Returns true if bot has the weapon for this ammo and wants more ammo.
     * @param ammo ammo to be checked
     * @param greedy not used
     * @return true if bot can pickup this ammo or bot want more ammo
     */
    public boolean isAmmoUseful(Ammo ammo, boolean greedy) {
        // The greedy flag is ignored here. Ammo is useful only for a weapon already held that is
        // not at full ammo.
        AddWeapon w = memory.inventory.getWeapon(ammo.typeOfWeapon);
        if (w == null) return false;
        else if (w.currentAmmo < w.maxAmmo) return true;
        else return false;
    }
    
    /**
     * Returns true if bot can use this health item.
     * If greedy == true and the item is boostable, then this method returns true.
     * @param health health item to be checked
     * @param greedy returns true for boostable health items
     * @return true if bot can use this health item.
     */
    public boolean isHealthUseful(Health health, boolean greedy) {
        // Boostable items are wanted below 199 health and others below 100. For example, at 150
        // health a boostable item is useful and a plain one is not.
        if (health.boostable) {
            if (greedy) return true;
            if (memory.self.getHealth() < 199) return true;
            return false;
        }
        else {
            if (memory.self.getHealth() < 100) return true;
            return false;
        }
    }
    
    /**
     * Returns true if bot can pickup this armor.
     * If both conditions are false the method will return false!
     * @param armor armor to be checked
     * @param greedy if agent wants it, this condition is very pessimistic
     * @return true if greedy is true or if bot can pickup this armor
     */
    public boolean isArmorUseful(Armor armor, boolean greedy) {
        if (greedy) return true;

        int agentArmor = memory.self.getArmor();
        // Armor equal to this pickup's strength is refused. Otherwise the pickup is wanted below
        // 150. For example, 50 against 50 gives false, 50 against 100 gives true, and 150 gives
        // false.
        if (agentArmor == armor.strenght) return false;
        else if (agentArmor < 150) return true;
        else return false;
     
    }
    
    /**
     * Returns true if bot can use this special.
     * If greedy == true this method returns true.
     * @param special special to be checked
     * @param greedy unconditionally returns true
     * @return greedy or true if agent can use this special
     */
    public boolean isSpecialUseful(Special special, boolean greedy) {
        if (greedy) return true;
        // When not greedy, only the damage pack counts as useful.
        if (special.typeOfSpecial == ItemType.U_DAMAGE_PACK) return true;
        return false;
    }
    
    /**
     * Returns true if bot can use this item, deciding by the item type.
     * @param item item to be checked
     * @param greedy depends on item using condition
     * @return true if bot should pickup this item
     */
    public boolean isItemUseful(Item item, boolean greedy) {
        switch (item.type) {
            case ARMOR:
                return isArmorUseful((Armor)item, greedy);
            case HEALTH:
                return isHealthUseful((Health)item, greedy);
            case WEAPON:
                return isWeaponUseful((Weapon)item, greedy);
            case AMMO:
                return isAmmoUseful((Ammo)item, greedy);
            case SPECIAL:
                return isSpecialUseful((Special)item, greedy);
            // Types not listed here never pass the usefulness filter in getItems.
            default:
                return false;
        }
    }
    
    private void setSpawn() {
        spawned = true;
    }
    
    /* GLOBAL CLASS VARIABLES */
    private LoqueListener listener;

    // bot specified variables
    protected Main main;
    protected LoqueMemory memory;
    protected AgentBody body;
    protected Logger log;
    
    /**
     * Constructor of this component
     * @param main this is reference to main bot class
     * @param memory reference to agent memory
     */
    public LoqueMapItems(Main main, LoqueMemory memory) {
        this.main = main;
        this.memory = memory;
        // body must be set before the Listener is created, because the Listener constructor
        // registers itself on it.
        body = main.getBody();
        log = main.getLogger();
        listener = new Listener();
    }
    
}
