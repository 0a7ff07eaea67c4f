package cz.cuni.amis.pogamut.ut2004.agent.module.sensor;

import cz.cuni.amis.pogamut.ut2004.agent.module.sensomotoric.Weaponry;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the bot library: which weapon to use. The range preferences (in {@link #prefs}, in
 * the order they were made) apply to targets up to their distance; the general ones elsewhere.
 */
public class WeaponPrefs {
    protected final Weaponry weaponry;
    protected final UT2004Bot<?, ?, ?> bot;
    protected final List<WeaponPrefsRange> prefs = new ArrayList<WeaponPrefsRange>();
    protected final List<WeaponPref> generalPrefs = new ArrayList<WeaponPref>();

    public WeaponPrefs(Weaponry weaponry, UT2004Bot bot) {
        this.weaponry = weaponry;
        this.bot = bot;
    }

    public WeaponPrefs addGeneralPref(ItemType weapon, boolean primary) {
        generalPrefs.add(new WeaponPref(weapon, primary));
        return this;
    }

    public WeaponPrefsRange newPrefsRange(double maxDistance) {
        WeaponPrefsRange r = new WeaponPrefsRange(maxDistance);
        prefs.add(r);
        return r;
    }

    public void clearAllPrefs() {
        prefs.clear();
        generalPrefs.clear();
    }

    /** The best loaded weapon for a target this far away (null when no preference fits). */
    public WeaponPref getWeaponPreference(double distance, ItemType... forbidden) {
        List<ItemType> no = java.util.Arrays.asList(forbidden);
        for (WeaponPrefsRange r : prefs) {
            if (distance > r.getMaxDistance()) continue;
            for (WeaponPref p : r.getPrefs()) {
                if (!no.contains(p.getWeapon()) && weaponry.getLoadedWeapons().containsKey(p.getWeapon())) return p;
            }
            break;
        }
        for (WeaponPref p : generalPrefs) {
            if (!no.contains(p.getWeapon()) && weaponry.getLoadedWeapons().containsKey(p.getWeapon())) return p;
        }
        return null;
    }
}
