package gha.utbot.objectiveBot.module.gunnery;

/**
 * One firing mode of a weapon. The defaults describe an instant-hit mode with unlimited range;
 * GunDatabase sets only what differs.
 */
public class GunModeDescriptor {

	/**
	 * What makes a projectile explode; NONE for instant-hit modes.
	 */
	public enum DetonationTrigger {
		NONE, IMPACT, TIME, OTHER
	}

	double damage = 0;
	double headshotDamage = 0;
	/**
	 * Units per second; infinite for instant-hit modes.
	 */
	double projectileSpeed = Double.POSITIVE_INFINITY;
	/**
	 * Seconds between two shots.
	 */
	double firePeriod = 1;
	double explosionRadius = 0;
	/**
	 * Seconds a projectile flies before it expires.
	 */
	double projectileLifeSpan = Double.POSITIVE_INFINITY;
	double aimError = 0;
	double spread = 0;
	double range = Double.POSITIVE_INFINITY;
	String projectileName = null;
	DetonationTrigger detonationTrigger = DetonationTrigger.NONE;

	public String getProjectileName() {
		return projectileName;
	}

	/**
	 * Whether a shot can reach a target this far away (within the range, before the projectile
	 * expires).
	 */
	public boolean reaches(double distance) {
		return distance <= range && distance / projectileSpeed <= projectileLifeSpan;
	}

	/**
	 * Damage per second of continuous fire.
	 */
	public double getDamageRate() {
		return damage / firePeriod;
	}
}
