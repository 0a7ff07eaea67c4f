package gha.utbot.objectiveBot.module.intel.item;

/**
 * What is known about whether an item is spawned.
 */
public interface IItemIntel {

    /**
     * @return the chance in [0, 1] that the item is spawned at this game time
     */
    double getItemSpawnedChance(double when);

    /**
     * @return the knowledge of both; where they disagree, the later observation decides
     */
    IItemIntel combine(IItemIntel other);
}
