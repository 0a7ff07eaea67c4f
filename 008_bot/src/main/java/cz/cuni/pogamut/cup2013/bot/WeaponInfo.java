package cz.cuni.pogamut.cup2013.bot;

import java.util.EnumSet;
import java.util.Set;

/**
 * What the bot knows of a weapon: its overall rating (1 to 8, higher is better), its best position
 * in the range preferences (localRating, 0 is best), the ranges it is preferred for, and its ammo
 * and damage per mode.
 */
class WeaponInfo {
	int globalRating;
	int localRating = 100;
	Set<WeaponRange> ranges = EnumSet.noneOf(WeaponRange.class);
	int primaryMaxAmmo;
	int primaryPickupAmmo;
	int primaryDamage;
	int secondaryMaxAmmo;
	int secondaryDamage;

	WeaponInfo(int globalRating, int primaryMaxAmmo, int primaryPickupAmmo, int primaryDamage, int secondaryMaxAmmo, int secondaryDamage) {
		this.globalRating = globalRating;
		this.primaryMaxAmmo = primaryMaxAmmo;
		this.primaryPickupAmmo = primaryPickupAmmo;
		this.primaryDamage = primaryDamage;
		this.secondaryMaxAmmo = secondaryMaxAmmo;
		this.secondaryDamage = secondaryDamage;
	}
}
