/*
 * Each attack measures the enemy's distance and tries the primary mode, then the secondary mode,
 * of every loaded weapon that GunDatabase knows. It keeps the mode with the highest damage rate
 * among those that reach, selects that weapon and fires that mode. The weapon and mode remembered
 * between calls only decide when a change is logged.
 */
package gha.utbot.objectiveBot.module.offense;

import cz.cuni.amis.pogamut.base.utils.logging.LogCategory;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;

import gha.utbot.objectiveBot.module.Setup;
import gha.utbot.objectiveBot.module.gunnery.GunDatabase;
import gha.utbot.objectiveBot.module.gunnery.GunDescriptor;
import gha.utbot.objectiveBot.module.gunnery.GunModeDescriptor;

/**
 * Shoots at the enemy with the loaded weapon and firing mode that GunDatabase rates best for the
 * enemy's distance (the highest damage rate among the modes that reach it).
 */
public class Offense {

    protected final Setup setup;

    protected final LogCategory log;

    protected ItemType weapon;

    protected boolean primary;

    public Offense(Setup setup, LogCategory log) {
        this.setup = setup;
        this.log = log;
    }

    public void attack(Player enemy) {
        double distance = enemy.getLocation().getDistance(setup.getInfo().getLocation());
        ItemType best = null;
        boolean bestPrimary = true;
        // Starting at 0 with a strict comparison skips modes of zero rate and keeps the first of
        // equal rates. Example: 20 damage every 0.5 s rates 40, but a projectile at 500 units per
        // second that lives 1.5 s cannot cover 1000 units, which would take 2 s.
        double bestRate = 0;
        for (ItemType type : setup.getWeaponry().getLoadedWeapons().keySet()) {
            GunDescriptor gun = GunDatabase.getGunDescriptor(type);
            if (gun == null) {
                continue;
            }
            for (GunModeDescriptor mode : new GunModeDescriptor[]{gun.getPrimaryMode(), gun.getSecondaryMode()}) {
                if (mode.reaches(distance) && mode.getDamageRate() > bestRate) {
                    best = type;
                    bestPrimary = mode == gun.getPrimaryMode();
                    bestRate = mode.getDamageRate();
                }
            }
        }
        if (best == null) {
            return;
        }
        if (best != weapon || bestPrimary != primary) {
            weapon = best;
            primary = bestPrimary;
            log.info("Using " + best + (primary ? " primary" : " secondary") + " at distance " + (int) distance);
        }
        setup.getWeaponry().changeWeapon(best);
        setup.getShooting().shoot(enemy, primary);
    }

    public void stop() {
        // Clearing the weapon makes the next attack log its choice even when the choice is
        // unchanged.
        weapon = null;
        setup.getShooting().stopShooting();
    }
}
