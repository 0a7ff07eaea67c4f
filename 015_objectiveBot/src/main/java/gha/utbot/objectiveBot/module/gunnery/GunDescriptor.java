/*
 * Pairs a weapon's item type with the descriptors of its two firing modes, all fixed in the
 * constructor; the fields stay package-visible, so same-package code such as GunDatabaseTest reads
 * the modes directly.
 */
package gha.utbot.objectiveBot.module.gunnery;

import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;

/**
 * A weapon with its primary and secondary firing modes.
 */
public class GunDescriptor {

	final ItemType weaponType;

	final GunModeDescriptor primaryMode;

	final GunModeDescriptor secondaryMode;

	public GunDescriptor(ItemType weaponType, GunModeDescriptor primaryMode, GunModeDescriptor secondaryMode) {
		this.weaponType = weaponType;
		this.primaryMode = primaryMode;
		this.secondaryMode = secondaryMode;
	}

	public ItemType getWeaponType() {
		return weaponType;
	}

	public GunModeDescriptor getPrimaryMode() {
		return primaryMode;
	}

	public GunModeDescriptor getSecondaryMode() {
		return secondaryMode;
	}
}
