package gha.utbot.objectiveBot.module.intel.item;

/**
 * The item respawns at some time between earliest and latest, every moment of that window being as
 * likely: the chance that it is spawned is 0 before the window, 1 after it and grows linearly
 * within it. The knowledge dates from the observation it came from (the window's end less the
 * respawn period, for an estimate made at a pickup).
 */
public class ItemRespawnEstimate implements IItemIntel {

    protected final double earliest;

    protected final double latest;

    protected final double respawnPeriod;

    protected final double observedAt;

    /**
     * Whether the observation tells the item's state anew (it was seen, or picked up), so that
     * older knowledge no longer counts; an absence only narrows what was known.
     */
    protected final boolean fresh;

    public ItemRespawnEstimate(double earliest, double latest, double respawnPeriod) {
        this(earliest, latest, respawnPeriod, latest - respawnPeriod, true);
    }

    protected ItemRespawnEstimate(double earliest, double latest, double respawnPeriod, double observedAt, boolean fresh) {
        this.earliest = earliest;
        this.latest = latest;
        this.respawnPeriod = respawnPeriod;
        this.observedAt = observedAt;
        this.fresh = fresh;
    }

    public double getItemSpawnedChance(double when) {
        if (when >= latest) {
            return 1;
        }
        if (when < earliest) {
            return 0;
        }
        return (when - earliest) / (latest - earliest);
    }

    public IItemIntel combine(IItemIntel other) {
        ItemRespawnEstimate that = (ItemRespawnEstimate) other;
        ItemRespawnEstimate newer = that.observedAt >= observedAt ? that : this;
        ItemRespawnEstimate older = newer == that ? this : that;
        // An absence seen while an older respawn window was still open narrows that window.
        if (!newer.fresh && older.latest > newer.observedAt && older.earliest <= newer.latest) {
            return new ItemRespawnEstimate(Math.max(older.earliest, newer.earliest), Math.min(older.latest, newer.latest),
                    respawnPeriod, newer.observedAt, false);
        }
        return newer;
    }
}
