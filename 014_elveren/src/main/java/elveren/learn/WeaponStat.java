package elveren.learn;

/**
 * What the recorded fights tell of one weapon type, per mode (primary, alternate): the farthest
 * distance of an effective hit, the farthest hit, the mean damage, the damage to the bot itself,
 * the damage-weighted mean distance of hits (the ideal combat range) and the mean distance of
 * self hits (the splash radius); and whether it is a minor weapon.
 */
public class WeaponStat {

	public final String type;
	public double priEffectiveDistance = 0, altEffectiveDistance = 0;
	public double priMaxRange = 0, altMaxRange = 0;
	public int priDamage = 0, altDamage = 0;
	public int priSelfDamage = 0, altSelfDamage = 0;
	public int priIdealCombatRange = 0, altIdealCombatRange = 0;
	public int priSplashRadius = 0, altSplashRadius = 0;
	public boolean minorWeapon = false;

	public WeaponStat(String type) {
		this.type = type;
	}

	/**
	 * One line of the weapon info file.
	 */
	@Override
	public String toString() {
		return type + '\t' + "primary: effective " + priEffectiveDistance + '\t' + "max " + priMaxRange + '\t'
			+ "damage " + priDamage + '\t' + "self " + priSelfDamage + '\t' + "ideal " + priIdealCombatRange + '\t'
			+ "splash " + priSplashRadius + '\t' + "alternate: effective " + altEffectiveDistance + '\t' + "max "
			+ altMaxRange + '\t' + "damage " + altDamage + '\t' + "self " + altSelfDamage + '\t' + "ideal "
			+ altIdealCombatRange + '\t' + "splash " + altSplashRadius + '\t' + "minor " + minorWeapon;
	}
}
