package cz.cuni.pogamut.cup2013.bot;

/**
 * A weapon as the bot has it: whether it is in the inventory and its ammo.
 */
class WeaponState implements Cloneable {
	boolean inInventory = false;
	int primaryAmmo = 0;
	int secondaryAmmo = 0;

	@Override
	public WeaponState clone() {
		try {
			return (WeaponState) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
