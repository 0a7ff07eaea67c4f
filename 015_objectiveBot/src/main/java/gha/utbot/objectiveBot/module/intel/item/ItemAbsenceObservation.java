package gha.utbot.objectiveBot.module.intel.item;

/**
 * The spawn point was seen empty at the observation time, so the item respawns within one respawn
 * period from then.
 */
public class ItemAbsenceObservation extends ItemRespawnEstimate {

    public ItemAbsenceObservation(double observationTime, double respawnPeriod) {
        super(observationTime, observationTime + respawnPeriod, respawnPeriod, observationTime, false);
    }
}
