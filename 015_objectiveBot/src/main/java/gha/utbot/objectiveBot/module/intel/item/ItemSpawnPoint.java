package gha.utbot.objectiveBot.module.intel.item;

import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

/**
 * Knowledge about an item spawn point.
 *
 */
public class ItemSpawnPoint {

	/**
	 * Navigation point where the item spawns.
	 */
	protected NavPoint navPoint;
	
	/**
	 * Intel combining all observations about the item.
	 */
	protected IItemIntel intel;
	
    public ItemSpawnPoint(NavPoint navPoint) {
    	this.navPoint = navPoint;
    	// navPoint must be assigned first, because getRespawnPeriod reads it. A null navPoint
    	// throws here.
    	intel = new ZeroItemIntel(getRespawnPeriod());
    }

    /**
     * Gets chance that item is spawned at {@code when} time.
     *
     * @param when time for which the analysis is performed
     * @return probability in [0, 1] that the item is spawned at that time
     */
    public double getItemSpawnedChance(double when) {    	
    	double chance = intel.getItemSpawnedChance(when);
    	// Checked only when assertions are enabled. Otherwise an out-of-range value from the intel
    	// is passed through unchanged.
    	assert 0 <= chance && chance <= 1;
    	return chance;
    }

    /**
     * Reports an observation of the spawn point, with or without the item.
     *
     * @param isPresent whether the item was seen
     * @param observationTime in game time
     */
    public void reportItemObservation(boolean isPresent, double observationTime) {
    	// The result of combine replaces intel, so observations accumulate only through that
    	// returned object.
    	if (isPresent) {
    		reportItemPresence(observationTime);
    	} else {
    		reportItemAbsence(observationTime);
    	}
    }

    /**
     * Reports the item seen at given time.
     *
     * @param observationTime in game time
     */
    public void reportItemPresence(double observationTime) {
    	// Combine previous intel with presence information:
    	intel = intel.combine(new ItemPresenceObservation(observationTime, getRespawnPeriod()));
    }
    
    /**
     * Reports the item not seen at given time.
     *
     * @param observationTime in game time
     */
    public void reportItemAbsence(double observationTime) {
    	// Combine previous intel with absence information:
    	intel = intel.combine(new ItemAbsenceObservation(observationTime, getRespawnPeriod()));
    }

    /**
     * Reports the item picked up; it is expected to respawn one respawn period later.
     * 
     * @param pickupTime in game time
     */
	public void reportItemPicked(double pickupTime) {
		// The first two arguments are both pickupTime plus the period. For example, a 30 s item
		// picked at 100 gives 130 and 130.
		intel = intel.combine(new ItemRespawnEstimate(pickupTime + getRespawnPeriod(), pickupTime + getRespawnPeriod(), getRespawnPeriod()));
	}

	/**
	 * @return respawn period for this item.
	 */
	public double getRespawnPeriod() {
		// If the nav point's item class is null or any unlisted type, the period falls back to 30.
		return getRespawnPeriodByItem(navPoint.getItemClass());
	}

	/*
	 * Respawn period for the given item type.
	 */
	public static double getRespawnPeriodByItem(ItemType item) {
		if (item == ItemType.U_DAMAGE_PACK) {
			return 90;
		} else if (item == ItemType.SUPER_SHIELD_PACK || item == ItemType.SUPER_HEALTH_PACK) {
			return 60;
		} else {
			return 30;
		}
	}
}
