package elveren.util;

import cz.cuni.pogamut.MessageObjects.AddWeapon;
import cz.cuni.pogamut.MessageObjects.ItemType;

import java.util.EnumMap;
import java.util.Map;

/**
 * What the bot knows of each weapon: the name it says in taunts, its class, whether it is a minor
 * weapon (one to change from as soon as possible), the ammo a weapon pickup and an ammo pickup
 * give, and whether to keep firing its primary mode while in danger.
 */
public class LoqueWeaponInfo {

	/**
	 * Damage of a hit below which a weapon counts as minor.
	 */
	public static final int minorTreshold = 20;

	public final String title;
	public final String className;
	public final boolean minorWeapon;
	public final int pickupWeaponAmount;
	public final int pickupAmmoAmount;
	public final boolean priKeepShooting;

	private static final Map<ItemType, LoqueWeaponInfo> INFO = new EnumMap<ItemType, LoqueWeaponInfo>(ItemType.class);

	/**
	 * The info when no weapon is in hand.
	 */
	private static final LoqueWeaponInfo NONE = new LoqueWeaponInfo("bare hands", null, true, 0, 0, false);

	static {
		INFO.put(ItemType.SHIELD_GUN, new LoqueWeaponInfo("Shield Gun", "XWeapons.ShieldGun", true, 100, 100, false));
		INFO.put(ItemType.ASSAULT_RIFLE, new LoqueWeaponInfo("Assault Rifle", "XWeapons.AssaultRifle", true, 100, 50, true));
		INFO.put(ItemType.BIO_RIFLE, new LoqueWeaponInfo("Bio Rifle", "XWeapons.BioRifle", false, 20, 20, false));
		INFO.put(ItemType.SHOCK_RIFLE, new LoqueWeaponInfo("Shock Rifle", "XWeapons.ShockRifle", false, 20, 10, false));
		INFO.put(ItemType.LINK_GUN, new LoqueWeaponInfo("Link Gun", "XWeapons.LinkGun", false, 70, 50, true));
		INFO.put(ItemType.MINIGUN, new LoqueWeaponInfo("Minigun", "XWeapons.Minigun", false, 150, 50, true));
		INFO.put(ItemType.FLAK_CANNON, new LoqueWeaponInfo("Flak Cannon", "XWeapons.FlakCannon", false, 15, 10, false));
		INFO.put(ItemType.ROCKET_LAUNCHER, new LoqueWeaponInfo("Rocket Launcher", "XWeapons.RocketLauncher", false, 12, 9, false));
		INFO.put(ItemType.LIGHTNING_GUN, new LoqueWeaponInfo("Lightning Gun", "XWeapons.SniperRifle", false, 15, 10, false));
		INFO.put(ItemType.SNIPER_RIFLE, new LoqueWeaponInfo("Sniper Rifle", "UTClassic.ClassicSniperRifle", false, 15, 10, false));
		INFO.put(ItemType.REDEEMER, new LoqueWeaponInfo("Redeemer", "XWeapons.Redeemer", false, 1, 0, false));
	}

	private LoqueWeaponInfo(String title, String className, boolean minorWeapon, int pickupWeaponAmount,
			int pickupAmmoAmount, boolean priKeepShooting) {
		this.title = title;
		this.className = className;
		this.minorWeapon = minorWeapon;
		this.pickupWeaponAmount = pickupWeaponAmount;
		this.pickupAmmoAmount = pickupAmmoAmount;
		this.priKeepShooting = priKeepShooting;
	}

	/**
	 * @return the info of the weapon type; a minor weapon of that name for an unlisted type
	 */
	public static LoqueWeaponInfo getInfo(ItemType type) {
		LoqueWeaponInfo info = INFO.get(type);
		return info != null ? info : new LoqueWeaponInfo(String.valueOf(type), null, true, 0, 0, false);
	}

	/**
	 * @return the info of the weapon, that of bare hands for null
	 */
	public static LoqueWeaponInfo getInfo(AddWeapon weapon) {
		return weapon == null ? NONE : getInfo(weapon.weaponType);
	}
}
