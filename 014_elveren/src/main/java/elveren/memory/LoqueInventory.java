/*
 * Tracks the bot's weapons and ammo from game messages, which an inner listener receives and
 * passes to the synchronized update methods. Each held weapon is one stored copy, reachable
 * through a list and through two maps keyed by item type and by Unreal ID. Ammo picked up before
 * its weapon is counted per type and merged in when the weapon arrives. Self messages overwrite
 * the held weapon's ammo with server values, a spawn fills in weapons still at zero, and a kill
 * clears everything, while public getters hand out clones rather than the stored objects.
 */
package elveren.memory;

import cz.cuni.pogamut.Client.AgentBody;
import cz.cuni.pogamut.MessageObjects.AddAmmo;
import cz.cuni.pogamut.MessageObjects.AddWeapon;
import cz.cuni.pogamut.MessageObjects.BotKilled;
import cz.cuni.pogamut.MessageObjects.ItemType;
import cz.cuni.pogamut.MessageObjects.MessageObject;
import cz.cuni.pogamut.MessageObjects.MessageType;
import cz.cuni.pogamut.MessageObjects.Self;
import cz.cuni.pogamut.MessageObjects.Spawn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Logger;

import elveren.Main;
import elveren.util.LoqueListener;
import elveren.util.LoqueWeaponInfo;

public class LoqueInventory {
	/***
	 * Inventory methods
	 ***/
	
	public synchronized boolean hasWeapon(String UnrealID) {
		return weaponryUnrealIDs.containsKey(UnrealID);
	}
	
	public synchronized boolean hasWeapon(ItemType itemType) {
		return weaponryTypes.containsKey(itemType);
	}
	
	public synchronized AddWeapon getWeapon(String UnrealID) {
		AddWeapon weapon = weaponryUnrealIDs.get(UnrealID);
		// Returns a clone, so a caller's edits never reach the object the three collections share.
		return weapon == null ? null : (AddWeapon) weapon.clone();
	}
	
	public synchronized AddWeapon getWeapon(ItemType itemType) {
		AddWeapon weapon = weaponryTypes.get(itemType);
		return weapon == null ? null : (AddWeapon) weapon.clone();
	}
	
	public synchronized AddWeapon getCurrentWeapon() {
		// Depends on the Self message held by memory; yields null when no weapon ID is known or
		// the ID isn't in the inventory.
		String current = memory.self.getWeaponUnrealID();
		AddWeapon weapon = (current == null) ? null : weaponryUnrealIDs.get(current);
		return weapon == null ? null : (AddWeapon) weapon.clone();
	}
	
	public synchronized ArrayList<AddWeapon> getWeapons() {
		ArrayList<AddWeapon> result = new ArrayList<AddWeapon>(weaponry.size());
		for (AddWeapon w : weaponry) result.add((AddWeapon) w.clone());
		return result;
	}
	
	public synchronized boolean hasLoadedWeapon() {
		for (AddWeapon w : weaponry) {
			// A bot holding only a shield gun, with ammo, therefore gets false.
			if (w.weaponType == ItemType.SHIELD_GUN) continue;	// the shield gun doesn't count
			if (w.currentAmmo > 0) return true;	// anything with ammo is loaded
		}
		return false;
	}
	
	/**
	 * This list and the two maps below hold the same objects, so an ammo change made through one
	 * map shows in all three.
	 */
	private ArrayList<AddWeapon> weaponry = new ArrayList<AddWeapon>();
	private HashMap<ItemType,AddWeapon> weaponryTypes = new HashMap<ItemType,AddWeapon>();
	private HashMap<String,AddWeapon> weaponryUnrealIDs = new HashMap<String,AddWeapon>();
	/**
	 * Ammo counts for weapon types not yet held, keyed by type.
	 */
	private HashMap<ItemType, Integer> ammoOnly = new HashMap<ItemType, Integer>();
	

	private synchronized void addNewWeapon(AddWeapon weapon) {
		weapon = (AddWeapon) weapon.clone();	// take a copy for our memory storage
		// Removing the entry moves pending ammo into the weapon so it isn't counted again; e.g.
		// two ammo pickups of 10 give 20, and a weapon with maxAmmo 15 then starts at 15.
		Integer currentAmmo = ammoOnly.remove(weapon.weaponType);
		weapon.currentAmmo = (currentAmmo == null ? 0 : currentAmmo);
		weapon.currentAmmo = Math.min(weapon.currentAmmo, weapon.maxAmmo);
		weapon.currentAltAmmo = 0;
		weaponry.add(weapon);
		weaponryTypes.put(weapon.weaponType, weapon);
		weaponryUnrealIDs.put(weapon.UnrealID, weapon);
		log.config("Memory.Inventory.addNewWeapon(): got first " +
				weapon.weaponType + ", initial ammo " + weapon.currentAmmo);
	}
	
	/**
	 * Reached for an AddWeapon with a nonzero ID; it adds the weapon's pickup amount to the stored
	 * entry and throws if that type was never added.
	 */
	private synchronized void addExistingWeapon(AddWeapon weapon) {
		AddWeapon w = weaponryTypes.get(weapon.weaponType);
		if (w != null) {
			int ammoAmount = LoqueWeaponInfo.getInfo(w.weaponType).pickupWeaponAmount;
			w.currentAmmo += ammoAmount;
			// Clamped at maxAmmo: 40 held plus a pickup of 30 with a max of 50 ends at 50, not 70.
			w.currentAmmo = Math.min(w.currentAmmo, w.maxAmmo);
			log.config("Memory.Inventory.addOldWeapon(): got another " +
					w.weaponType + ", ammo amount " + ammoAmount +
					", current ammo " + w.currentAmmo);
		} else throw new RuntimeException("don't have this kind of weapon yet!");
	}
	
	private synchronized void addAmmo(AddAmmo ammo) {
		int ammoAmount = LoqueWeaponInfo.getInfo(ammo.weaponType).pickupAmmoAmount;
		AddWeapon w = weaponryTypes.get(ammo.weaponType);
		if (w != null) {
			w.currentAmmo += ammoAmount;
			w.currentAmmo = Math.min(w.currentAmmo, w.maxAmmo);
			log.config("Memory.Inventory.addAmmo(): got ammo into " +
					w.weaponType + ", ammo amount " + ammoAmount +
					", current ammo " + w.currentAmmo);
		} else {
			// With no weapon, there is no maxAmmo to clamp against, so the tally grows unbounded
			// until the weapon arrives.
			Integer current = ammoOnly.get(ammo.weaponType);
			current = (current == null) ? ammoAmount : current + ammoAmount;
			ammoOnly.put(ammo.weaponType, current);
			log.config("Memory.Inventory.addAmmo(): got ammo for " + ammo.weaponType +
					", ammo amount " + ammoAmount + ", current ammo " + current);
		}
	}
	
	private synchronized void updateCurrentAmmo(Self self) {
		// Only the weapon named in Self is updated; the others keep their estimated counts.
		AddWeapon w = weaponryUnrealIDs.get(self.weapon);
		if (w != null) {
			w.currentAmmo = self.currentAmmo;
			w.currentAltAmmo = self.currentAltAmmo;
		}
	}
	
	private synchronized void fixInitialAmmo() {
		for (AddWeapon w : weaponry) {
			// Only weapons at zero get the pickup amount; nonzero counts are left as they are.
			if (w.currentAmmo == 0) {
				w.currentAmmo = LoqueWeaponInfo.getInfo(w.weaponType).pickupWeaponAmount;
				log.config("Memory.Inventory.fixInitialAmmo(): fixed ammo for " + w.weaponType +
						", current ammo " + w.currentAmmo);
			}
		}
	}
	
	private synchronized void clearWeaponry() {
		log.config("Memory.Inventory.clearWeaponry (): clearing inventory");
		weaponry.clear();
		weaponryTypes.clear();
		weaponryUnrealIDs.clear();
		// Clearing ammoOnly too keeps ammo gathered before a death from being merged into weapons
		// after it.
		ammoOnly.clear();
	}

	private LoqueListener listener; 
	protected Main main;
	protected LoqueMemory memory;
	protected AgentBody body;
	protected Logger log;
	
	public LoqueInventory(Main main, LoqueMemory memory) {
		this.main = main;
		this.memory = memory;
		this.body = main.getBody();
		this.log = main.getLogger();
		// Must come after body is assigned, because the Listener constructor registers itself
		// through body.
		this.listener = new Listener();
	} 
	
	private class Listener extends LoqueListener {
		private void msgSelf(Self msg) {
			updateCurrentAmmo(msg);
		}
		
		private void msgSpawn(Spawn msg) {
			fixInitialAmmo();
		}
		
		private void msgAddAmmo(AddAmmo msg) {
			addAmmo(msg);
		}
		
		private void msgAddWeapon(AddWeapon msg) {
			// An ID of zero is handled as the first weapon of its type, any other ID as another
			// copy of a type already held.
			if (msg.ID == 0) {
				// we've got a new weapon
				addNewWeapon(msg);
			} else {
				// we've got some ammo for a weapon we already have
				addExistingWeapon(msg);
			}
		}
		
		private void msgBotKilled(BotKilled msg) {
			clearWeaponry();
		}
		
		/***
		 * LoqueListener override for filtering received messages
		 ***/
		@Override
		protected void processMessage(MessageObject msg) {
			// Only the five types registered in the constructor are expected here; any other type
			// is ignored.
			switch (msg.type) {
			case SELF:
				msgSelf((Self) msg);
				break;
			case ADD_AMMO:
				msgAddAmmo((AddAmmo) msg);
				break;
			case ADD_WEAPON:
				msgAddWeapon((AddWeapon) msg);
				break;
			case BOT_KILLED:
				msgBotKilled((BotKilled) msg);
				break;
			case SPAWN:
				msgSpawn((Spawn) msg);
				break;
			}
		}
		
		private Listener() {
			body.addTypedRcvMsgListener(this, MessageType.SELF);
			body.addTypedRcvMsgListener(this, MessageType.SPAWN);
			body.addTypedRcvMsgListener(this, MessageType.ADD_AMMO);
			body.addTypedRcvMsgListener(this, MessageType.ADD_WEAPON);
			body.addTypedRcvMsgListener(this, MessageType.BOT_KILLED);
		}
	}
}
