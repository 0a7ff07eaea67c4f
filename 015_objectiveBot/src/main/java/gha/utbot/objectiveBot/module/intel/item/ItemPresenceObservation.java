package gha.utbot.objectiveBot.module.intel.item;

/**
 * The item was seen at its spawn point at the observation time.
 */
public class ItemPresenceObservation extends ItemRespawnEstimate {

    public ItemPresenceObservation(double observationTime, double respawnPeriod) {
        super(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, respawnPeriod, observationTime, true);
    }
}
