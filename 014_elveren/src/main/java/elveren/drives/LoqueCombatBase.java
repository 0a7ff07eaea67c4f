package elveren.drives;

import cz.cuni.pogamut.Client.AgentBody;
import cz.cuni.pogamut.MessageObjects.AddWeapon;
import cz.cuni.pogamut.MessageObjects.Player;
import cz.cuni.pogamut.MessageObjects.Triple;
import cz.cuni.pogamut.exceptions.CantWriteException;

import java.util.logging.Level;
import java.util.logging.Logger;

import elveren.Main;
import elveren.memory.LoqueMemory;
import elveren.util.LoqueWeaponInfo;

/**
 * The basic skills of combat: choosing the weapon, aiming, strafing and shooting.
 */
public abstract class LoqueCombatBase {

	/**
	 * How far to the side a strafe goes.
	 */
	public static final double STRAFE_DISTANCE = 300;

	protected Main main;
	protected LoqueMemory memory;
	protected AgentBody body;
	protected Logger log;

	/**
	 * Set when a better weapon may be at hand; the next weapon check then chooses again.
	 */
	protected boolean considerRearm = false;
	protected boolean strafingRight = true;
	protected LoqueWeaponInfo currentWeaponInfo = LoqueWeaponInfo.getInfo((AddWeapon) null);

	public LoqueCombatBase(Main main, LoqueMemory memory) {
		this.main = main;
		this.memory = memory;
		this.body = main.getBody();
		// the combat's own log, below the bot's, so that its detail can be switched on alone
		this.log = Logger.getAnonymousLogger();
		this.log.setParent(main.getLogger());
	}

	/**
	 * Lets the combat's detailed (fine) messages through, or only the informative ones.
	 */
	protected void enableLogs(boolean enable) {
		log.setLevel(enable ? Level.FINEST : Level.INFO);
	}

	/**
	 * Asks the server for the pickup of the weapon in hand, for its ammo.
	 */
	protected void cheatRefillAmmo() {
		AddWeapon weapon = memory.inventory.getCurrentWeapon();
		if (weapon == null || weapon.currentAmmo > weapon.maxAmmo / 4) return;
		try {
			main.sendMessageToGB("ADDINV {Class " + LoqueWeaponInfo.getInfo(weapon).className + "Pickup}");
		} catch (CantWriteException e) {
			log.warning("Combat.cheatRefillAmmo(): " + e.getMessage());
		}
	}

	/**
	 * Chooses the weapon again when a rearm is asked for, or when the weapon in hand is minor or
	 * empty; the weapon learning chooses among the loaded ones.
	 *
	 * @param target the enemy fought, or null
	 */
	protected void checkWeaponEfficiency(Player target) {
		AddWeapon current = memory.inventory.getCurrentWeapon();
		if (considerRearm || current == null || current.currentAmmo <= 0 || LoqueWeaponInfo.getInfo(current).minorWeapon) {
			considerRearm = false;
			AddWeapon chosen = main.Learn.chooseWeapon(memory.inventory.getWeapons());
			if (chosen != null && (current == null || chosen.weaponType != current.weaponType)) {
				log.fine("Combat.checkWeaponEfficiency(): changing to " + chosen.weaponType
					+ (target == null ? "" : ", target at " + (int) memory.self.getSpaceDistance(target.location)));
				body.changeWeapon(chosen);
				current = chosen;
			}
		}
		currentWeaponInfo = LoqueWeaponInfo.getInfo(current);
	}

	/**
	 * Aims where the target will be a tenth of a second later.
	 */
	protected Triple getAimWeaponLocation(Player target) {
		if (target.velocity == null) return target.location;
		return Triple.add(target.location, Triple.multiplyByNumber(target.velocity, 0.1));
	}

	/**
	 * Strafes the other way after running into a wall.
	 */
	protected void checkStrafingDirection(Player target) {
		if (memory.senses.isColliding()) strafingRight = !strafingRight;
	}

	/**
	 * Shoots at the target unless it is shooting at it already.
	 */
	protected void checkWeaponShooting(Player target, Triple focus) {
		if (!memory.self.isShooting()) {
			body.turnToLocation(focus);
			body.shoot(target);
			main.Learn.startShoot(false);
		}
	}

	/**
	 * @return a location to the side of the target (as seen from the bot), at the same distance
	 */
	protected Triple getStrafeAroundLocation(Player target) {
		Triple me = memory.self.getLocation();
		Triple toTarget = Triple.subtract(target.location, me);
		Triple side = new Triple(-toTarget.y, toTarget.x, 0).normalize();
		return Triple.add(me, Triple.multiplyByNumber(side, strafingRight ? STRAFE_DISTANCE : -STRAFE_DISTANCE));
	}

	/**
	 * @return 100 for weapons equally dangerous, less when the second is the more dangerous
	 * (a major weapon is twice as dangerous as a minor one)
	 */
	protected int compareEnemyWeapons(String firstWeapon, String secondWeapon) {
		return 100 * danger(firstWeapon) / danger(secondWeapon);
	}

	private int danger(String weaponClass) {
		for (cz.cuni.pogamut.MessageObjects.ItemType type : cz.cuni.pogamut.MessageObjects.ItemType.values()) {
			LoqueWeaponInfo info = LoqueWeaponInfo.getInfo(type);
			if (info.className != null && info.className.equals(weaponClass)) return info.minorWeapon ? 1 : 2;
		}
		return 1;
	}
}
