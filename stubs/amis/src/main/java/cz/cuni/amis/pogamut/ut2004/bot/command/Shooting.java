package cz.cuni.amis.pogamut.ut2004.bot.command;

import cz.cuni.amis.pogamut.ut2004.agent.module.sensomotoric.Weaponry;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.WeaponPref;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.WeaponPrefs;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;

/** Stand-in for the bot library: shooting at players with the weapon that the preferences pick. */
public class Shooting {
    private final UT2004Bot<?, ?, ?> bot;
    private final Weaponry weaponry;

    public Shooting(UT2004Bot<?, ?, ?> bot, Weaponry weaponry) {
        this.bot = bot;
        this.weaponry = weaponry;
    }

    /**
     * Changes to the preferred loaded weapon for the target's distance (none of the forbidden
     * ones) and shoots at the target; with no fitting preference, shoots the weapon in hand.
     */
    public boolean shoot(WeaponPrefs prefs, Player target, ItemType... forbidden) {
        if (target == null || target.getLocation() == null) return false;
        double distance = target.getLocation().getDistance(bot.getLocation());
        WeaponPref pref = prefs == null ? null : prefs.getWeaponPreference(distance, forbidden);
        if (pref != null) weaponry.changeWeapon(pref.getWeapon());
        bot.getPawn().shoot(target.getPawn(), pref != null && !pref.isPrimary());
        return true;
    }

    /** Shoots at the target with the weapon in hand, in primary or secondary fire. */
    public void shoot(Player target, boolean primary) {
        bot.getPawn().shoot(target.getPawn(), !primary);
    }

    public void stopShooting() {
        bot.getPawn().stopShooting();
    }
}
