/*
 * Answers weapon and ammo queries from the bot's gameworld pawn; each returned map is freshly
 * built per call, so changing it does not touch the pawn.
 */
package cz.cuni.amis.pogamut.ut2004.agent.module.sensomotoric;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import gameworld.Kind;
import gameworld.Pawn;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the bot library: the bot's weapons and ammo. */
public class Weaponry {
    private final UT2004Bot<?, ?, ?> bot;

    public Weaponry(UT2004Bot<?, ?, ?> bot) {
        this.bot = bot;
    }

    private Pawn me() {
        return bot.getPawn();
    }

    public Map<ItemType, Weapon> getWeapons() {
        Map<ItemType, Weapon> m = new LinkedHashMap<ItemType, Weapon>();
        for (Kind k : me().weapons()) m.put(ItemType.of(k), new Weapon(ItemType.of(k), me().ammo(k)));
        return m;
    }

    /** The weapons that can shoot now (the shield gun needs no ammo). */
    public Map<ItemType, Weapon> getLoadedWeapons() {
        Map<ItemType, Weapon> m = getWeapons();
        for (Weapon w : getWeapons().values()) {
            if (w.getPrimaryAmmo() <= 0 && w.getType() != ItemType.SHIELD_GUN) m.remove(w.getType());
        }
        return m;
    }

    public boolean hasWeapon(ItemType weapon) { return me().has(weapon.kind()); }
    public boolean hasAmmoForWeapon(ItemType weapon) { return getAmmo(weapon) > 0; }
    public int getPrimaryWeaponAmmo(ItemType weapon) { return me().ammo(weapon.kind()); }
    public int getSecondaryWeaponAmmo(ItemType weapon) { return me().ammo(weapon.kind()); }

    /** The ammo held for a weapon, or for the weapon that this ammo feeds. */
    public int getAmmo(ItemType weaponOrAmmo) {
        Kind w = weaponOrAmmo.kind().weapon();
        return w == null ? 0 : me().ammo(w);
    }

    public int getMaxAmmo(ItemType weaponOrAmmo) {
        Kind w = weaponOrAmmo.kind().weapon();
        return w == null ? 0 : w.gun.maxAmmo;
    }

    public ItemType getWeaponForAmmo(ItemType ammo) {
        return ItemType.of(ammo.kind().weapon());
    }

    public boolean changeWeapon(ItemType weapon) {
        return me().changeWeapon(weapon.kind());
    }
}
