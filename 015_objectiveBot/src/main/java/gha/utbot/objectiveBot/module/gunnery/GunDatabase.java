/*
 * Holds hand-entered firing statistics for UT2004 weapons and hands them out through static
 * lookups. A static map from ItemType to a primary/secondary descriptor pair is filled once, when
 * the class initializes. Callers can look a weapon up by its ItemType, by its inventory class
 * name, or by the class name of a projectile one of its modes fires. The Shock Rifle combo mode
 * and the full-charge Shield Gun primary mode are built as separate constants and are never put in
 * the map, so no map-based lookup returns them.
 */
package gha.utbot.objectiveBot.module.gunnery;

import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import gha.utbot.objectiveBot.module.gunnery.GunModeDescriptor.DetonationTrigger;

import java.util.HashMap;
import java.util.Map;

/**
 * Database containing information about the weapons from UT2004.
 * 
 * The numbers are hand-coded into the database.
 *
 */
public class GunDatabase {
	
	/**
	 * Map from weapon ItemType to the descriptor of that weapon.
	 */
	protected static final Map<ItemType, GunDescriptor> gunDatabase = new HashMap<>();
	
	/**
	 * Gets weapon statistic for given ItemType.
	 */
	public static GunDescriptor getGunDescriptor(ItemType weaponType) {
		// Returns null for any ItemType without a put in the static block; only 13 weapon types
		// are registered.
		return gunDatabase.get(weaponType);
	}

	/**
	 * Gets weapon statistic for given weapon.
	 *
	 * @param inventoryWeaponString weapon class name without the "Pickup" suffix
	 * @return descriptor of the weapon, or null if no weapon type matches
	 */
	public static GunDescriptor getGunDescriptor(String inventoryWeaponString) {
		// Scans every weapon ItemType for a name equal to the argument plus "Pickup". For example,
		// "FlakCannon" matches the type named "FlakCannonPickup".
		for (ItemType weaponType : ItemType.Category.WEAPON.getTypes()) {
			if (weaponType.getName().equals(inventoryWeaponString + "Pickup")) {
				// If a weapon type matches but was never registered in the map, this still yields
				// null, the same as when nothing matches.
				return getGunDescriptor(weaponType);
			}
		}
		return null;
	}
	
	/**
	 * Gets gun mode based on projectile type.
	 * 
	 * @param projectileType projectile class name, e.g. "XWeapons.FlakChunk"
	 * @return the mode firing that projectile, or null if none does
	 */
	public static GunModeDescriptor getGunModeDescriptorByProjectileType(String projectileType) {
		// HashMap iteration order is unspecified, so if two modes fired the same projectile, which
		// one is returned could vary. The projectile names set in this class are all distinct. The
		// argument must be non-null, because equals is called on it.
		for (GunDescriptor gunDescriptor : gunDatabase.values()) {
			// Each weapon's primary mode is tested before its secondary. A mode only matches if
			// its projectile name equals the argument, so modes given no projectileName below
			// can't be found this way.
			if (projectileType.equals(gunDescriptor.primaryMode.getProjectileName())) {
				return gunDescriptor.primaryMode;
			}
			if (projectileType.equals(gunDescriptor.secondaryMode.getProjectileName())) {
				return gunDescriptor.secondaryMode;
			}
		}
		return null;
	}
	
	/**
	 * Gets mode of Shock Rifle that launches combo projectile.
	 */
	public static GunModeDescriptor getShockRifleComboMode() {
		// Every call returns the same mutable object, so a caller that changes its fields changes
		// them for all other callers.
		return shockRifleComboMode;
	}
	
	/**
	 * Combo firing mode of the Shock Rifle.
	 */
	protected static final GunModeDescriptor shockRifleComboMode;
	static {
		// Shares projectile speed 1150 and lifespan 10 with the Shock Rifle secondary, but has no
		// projectileName. A lookup of "XWeapons.ShockProjectile" therefore returns the secondary
		// mode, not this one.
		shockRifleComboMode = new GunModeDescriptor();
		shockRifleComboMode.damage = 200;
		shockRifleComboMode.projectileSpeed = 1150;
		shockRifleComboMode.firePeriod = 1.2999999999999998;
		shockRifleComboMode.explosionRadius = 300;
		// Uses OTHER, whereas the map's explosive modes use IMPACT or TIME.
		shockRifleComboMode.detonationTrigger = DetonationTrigger.OTHER;
		shockRifleComboMode.projectileLifeSpan = 10;
		shockRifleComboMode.aimError = 700;
	}
	
	/**
	 * Primary mode of the Shield Gun at full charge.
	 */
	protected static final GunModeDescriptor shieldGunMaxChargePrimary;
	static {
		// Compared with the uncharged Shield Gun primary below, it has range 100 instead of 50,
		// damage 150 instead of 40, and fire period 3.1 instead of 0.6.
		shieldGunMaxChargePrimary = new GunModeDescriptor();
		shieldGunMaxChargePrimary.damage = 150;
		shieldGunMaxChargePrimary.range = 100; 
		shieldGunMaxChargePrimary.firePeriod = 3.1;
	}
	
	static {		
		// Values that are not set keep the defaults of GunModeDescriptor.
		
		GunModeDescriptor ionPainterPrimary = new GunModeDescriptor();
		GunModeDescriptor ionPainterSecondary = new GunModeDescriptor();
		// Ion Painter and Redeemer are registered with default-only modes, so descriptor lookups
		// return an object for them rather than null.
		gunDatabase.put(ItemType.ION_PAINTER, new GunDescriptor(ItemType.ION_PAINTER, ionPainterPrimary, ionPainterSecondary));
		
		GunModeDescriptor redeemerPrimary = new GunModeDescriptor();
		GunModeDescriptor redeemerSecondary = new GunModeDescriptor();
		gunDatabase.put(ItemType.REDEEMER, new GunDescriptor(ItemType.REDEEMER, redeemerPrimary, redeemerSecondary));
		
		GunModeDescriptor sniperRiflePrimary = new GunModeDescriptor();
		GunModeDescriptor sniperRifleSecondary = new GunModeDescriptor();
		{ // primary:
			// Only the primary mode is filled. No projectileSpeed is set, so it keeps the
			// GunModeDescriptor default, and the secondary stays entirely default.
			sniperRiflePrimary.damage = 60;
			sniperRiflePrimary.headshotDamage = 125;
			sniperRiflePrimary.firePeriod = 1.3;
			sniperRiflePrimary.aimError = 850;
		}
		gunDatabase.put(ItemType.SNIPER_RIFLE, new GunDescriptor(ItemType.SNIPER_RIFLE, sniperRiflePrimary, sniperRifleSecondary));
		
		GunModeDescriptor lightningGunPrimary = new GunModeDescriptor();
		GunModeDescriptor lightningGunSecondary = new GunModeDescriptor();
		{ // primary:
			lightningGunPrimary.damage = 70;
			lightningGunPrimary.headshotDamage = 140;
			lightningGunPrimary.firePeriod = 1.65;
			lightningGunPrimary.aimError = 850;
		}
		gunDatabase.put(ItemType.LIGHTNING_GUN, new GunDescriptor(ItemType.LIGHTNING_GUN, lightningGunPrimary, lightningGunSecondary));
		
		GunModeDescriptor flakCannonPrimary = new GunModeDescriptor();
		GunModeDescriptor flakCannonSecondary = new GunModeDescriptor();
		{ // primary:
			flakCannonPrimary.damage = 117;
			flakCannonPrimary.projectileSpeed = 2500;
			flakCannonPrimary.firePeriod = 0.9;
			flakCannonPrimary.spread = 1400;
			flakCannonPrimary.projectileLifeSpan = 2.7;
			flakCannonPrimary.aimError = 600;
			// This string is the key that getGunModeDescriptorByProjectileType compares against,
			// so "XWeapons.FlakChunk" returns this primary mode.
			flakCannonPrimary.projectileName = "XWeapons.FlakChunk";
		}
		{ // secondary
			flakCannonSecondary.damage = 90;
			flakCannonSecondary.projectileSpeed = 1200;
			flakCannonSecondary.firePeriod = 1.11;
			flakCannonSecondary.explosionRadius = 220;
			flakCannonSecondary.detonationTrigger = DetonationTrigger.IMPACT;
			// The literal 6. is the double 6.0.
			flakCannonSecondary.projectileLifeSpan = 6.;
			flakCannonSecondary.aimError = 600;
			flakCannonSecondary.projectileName = "XWeapons.FlakShell";
		}
		gunDatabase.put(ItemType.FLAK_CANNON, new GunDescriptor(ItemType.FLAK_CANNON, flakCannonPrimary, flakCannonSecondary));
		
		GunModeDescriptor bioGlobPrimary = new GunModeDescriptor();
		// Unlike the primary, this mode gets no projectileName, so a projectile-name lookup can
		// only ever return the bio primary.
		GunModeDescriptor bioRifleSecondary = new GunModeDescriptor();
		{ // primary:
			bioGlobPrimary.damage = 35;
			bioGlobPrimary.projectileSpeed = 2000;
			// At 0.33 s per shot with damage 35, sustained primary fire works out to about 106
			// damage per second.
			bioGlobPrimary.firePeriod = 0.33;
			bioGlobPrimary.explosionRadius = 120;
			bioGlobPrimary.detonationTrigger = DetonationTrigger.TIME;
			bioGlobPrimary.projectileLifeSpan = 20;
			bioGlobPrimary.aimError = 600;
			bioGlobPrimary.projectileName = "XWeapons.BioGlob";
		}
		{ // secondary
			bioRifleSecondary.damage = 210;
			bioRifleSecondary.projectileSpeed = 1000;
			bioRifleSecondary.firePeriod = 2.58;
			bioRifleSecondary.explosionRadius = 120;
			bioRifleSecondary.detonationTrigger = DetonationTrigger.TIME;
			bioRifleSecondary.projectileLifeSpan = 20;
			bioRifleSecondary.aimError = 600;
		}
		gunDatabase.put(ItemType.BIO_RIFLE, new GunDescriptor(ItemType.BIO_RIFLE, bioGlobPrimary, bioRifleSecondary));
		
		GunModeDescriptor shockRiflePrimary = new GunModeDescriptor();
		GunModeDescriptor shockRifleSecondary = new GunModeDescriptor(); 
		{ // primary:
			shockRiflePrimary.damage = 45;
			shockRiflePrimary.firePeriod = 0.7;
			shockRiflePrimary.aimError = 700;
		}
		{ // secondary
			shockRifleSecondary.damage = 45;
			shockRifleSecondary.projectileSpeed = 1150;
			shockRifleSecondary.firePeriod = 0.6;
			shockRifleSecondary.explosionRadius = 150;
			shockRifleSecondary.detonationTrigger = DetonationTrigger.IMPACT;
			shockRifleSecondary.projectileLifeSpan = 10;
			shockRifleSecondary.aimError = 600;
			// This name identifies the shock projectile for lookups; the combo constant above
			// carries no name.
			shockRifleSecondary.projectileName = "XWeapons.ShockProjectile";
		}
		gunDatabase.put(ItemType.SHOCK_RIFLE, new GunDescriptor(ItemType.SHOCK_RIFLE, shockRiflePrimary, shockRifleSecondary));
		
		GunModeDescriptor minigunPrimary = new GunModeDescriptor();
		GunModeDescriptor minigunSecondary = new GunModeDescriptor();
		{ // primary:
			// Damage takes a fractional value here, so the field is floating-point. At 0.0666 s
			// per shot, 7.5 damage gives about 112.6 damage per second.
			minigunPrimary.damage = 7.5;
			minigunPrimary.firePeriod = 0.0666;
			minigunPrimary.spread = 1600;
			minigunPrimary.aimError = 900;
		}
		{ // secondary
			// The secondary fires slower (0.2 s) but does double damage with a tighter spread (600
			// against 1600), which is about 75 damage per second.
			minigunSecondary.damage = 15;
			minigunSecondary.firePeriod = 0.2;
			minigunSecondary.spread = 600;
			minigunSecondary.aimError = 900;
		}
		gunDatabase.put(ItemType.MINIGUN, new GunDescriptor(ItemType.MINIGUN, minigunPrimary, minigunSecondary));
		
		GunModeDescriptor assaultRiflePrimary = new GunModeDescriptor();
		GunModeDescriptor assaultRifleSecondary = new GunModeDescriptor();
		{ // primary:
			// At 7 damage every 0.16 s, this is 43.75 damage per second.
			assaultRiflePrimary.damage = 7;
			assaultRiflePrimary.firePeriod = 0.16;
			assaultRiflePrimary.spread = 1400;
			assaultRiflePrimary.aimError = 800;
		}
		{ // secondary
			assaultRifleSecondary.damage = 70;
			assaultRifleSecondary.projectileSpeed = 1000;
			// The integer literal 1 is widened to the field's floating-point type.
			assaultRifleSecondary.firePeriod = 1;
			assaultRifleSecondary.explosionRadius = 220;
			assaultRifleSecondary.detonationTrigger = DetonationTrigger.TIME;
			assaultRifleSecondary.projectileLifeSpan = 14;
			assaultRifleSecondary.aimError = 600;
			// The grenade uses a TIME trigger with a 14 s lifespan; the rocket modes below
			// detonate on IMPACT.
			assaultRifleSecondary.projectileName = "XWeapons.Grenade";
		}
		gunDatabase.put(ItemType.ASSAULT_RIFLE, new GunDescriptor(ItemType.ASSAULT_RIFLE, assaultRiflePrimary, assaultRifleSecondary));
		
		GunModeDescriptor shieldGunPrimary = new GunModeDescriptor();
		GunModeDescriptor shieldGunSecondary = new GunModeDescriptor();
		{ // primary:
			shieldGunPrimary.damage = 40;
			// Range 50 is the short reach of the uncharged shot; shieldGunMaxChargePrimary doubles
			// it to 100.
			shieldGunPrimary.range = 50;
			shieldGunPrimary.firePeriod = 0.6;
			shieldGunPrimary.aimError = 600;
		}
		// Secondary left at defaults.
		gunDatabase.put(ItemType.SHIELD_GUN, new GunDescriptor(ItemType.SHIELD_GUN, shieldGunPrimary, shieldGunSecondary));
		
		GunModeDescriptor linkGunPrimary = new GunModeDescriptor();
		GunModeDescriptor linkGunSecondary = new GunModeDescriptor();
		{ // primary:
			linkGunPrimary.damage = 30;
			linkGunPrimary.projectileSpeed = 1000;
			linkGunPrimary.firePeriod = 0.2;
			linkGunPrimary.projectileLifeSpan = 3;
			linkGunPrimary.aimError = 600;
			linkGunPrimary.projectileName = "XWeapons.LinkProjectile";
		}
		{ // secondary
			linkGunSecondary.damage = 9;
			// The secondary sets range instead of projectile fields, unlike the primary, which has
			// speed, lifespan and a projectile name.
			linkGunSecondary.range = 1200;
			linkGunSecondary.firePeriod = 0.12;
			linkGunSecondary.aimError = 600;
		}
		gunDatabase.put(ItemType.LINK_GUN, new GunDescriptor(ItemType.LINK_GUN, linkGunPrimary, linkGunSecondary));
		
		// Damage is on impact.
		GunModeDescriptor rocketLauncherPrimary = new GunModeDescriptor(); 
		GunModeDescriptor rocketLauncherSecondary = new GunModeDescriptor(); 
		{ // primary:
			rocketLauncherPrimary.damage = 90;
			rocketLauncherPrimary.projectileSpeed = 1350;
			rocketLauncherPrimary.firePeriod = 0.9;
			rocketLauncherPrimary.explosionRadius = 220;
			rocketLauncherPrimary.detonationTrigger = DetonationTrigger.IMPACT;
			rocketLauncherPrimary.projectileLifeSpan = 8;
			rocketLauncherPrimary.aimError = 600;
			// Only the primary gets this name, so "XWeapons.RocketProj" always resolves to
			// rocketLauncherPrimary, even though the secondary has the same damage, speed, radius
			// and lifespan.
			rocketLauncherPrimary.projectileName = "XWeapons.RocketProj";
		}
		{ // secondary
			rocketLauncherSecondary.damage = 90;
			rocketLauncherSecondary.projectileSpeed = 1350;
			// The only field that differs from the primary is the fire period, 0.95 against 0.9.
			rocketLauncherSecondary.firePeriod = 0.95;
			rocketLauncherSecondary.explosionRadius = 220;
			rocketLauncherSecondary.detonationTrigger = DetonationTrigger.IMPACT;
			rocketLauncherSecondary.projectileLifeSpan = 8;
			rocketLauncherSecondary.aimError = 600;
		}
		gunDatabase.put(ItemType.ROCKET_LAUNCHER, new GunDescriptor(ItemType.ROCKET_LAUNCHER, rocketLauncherPrimary, rocketLauncherSecondary));
		
		GunModeDescriptor superShockRiflePrimary = new GunModeDescriptor();
		GunModeDescriptor superShockRifleSecondary = new GunModeDescriptor();
		{ // primary:
			// At 300 damage every 0.7 s, this is about 428.6 damage per second, the highest of any
			// registered mode. The secondary is left at defaults.
			superShockRiflePrimary.damage = 300; 
			superShockRiflePrimary.firePeriod = 0.7; 
			superShockRiflePrimary.aimError = 850;
		}
		gunDatabase.put(ItemType.SUPER_SHOCK_RIFLE, new GunDescriptor(ItemType.SUPER_SHOCK_RIFLE, superShockRiflePrimary, superShockRifleSecondary));
	}
}
