package gha.utbot.objectiveBot.module.intel.item;

/**
 * No observation yet: the items of a map are spawned when the game starts.
 */
public class ZeroItemIntel extends ItemRespawnEstimate {

    public ZeroItemIntel(double respawnPeriod) {
        super(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, respawnPeriod, Double.NEGATIVE_INFINITY, true);
    }
}
