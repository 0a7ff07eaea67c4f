package cz.cuni.amis.pogamut.ut2004.agent.module.sensomotoric;

import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;

/** Stand-in for the bot library: a weapon in the bot's inventory with its ammo (both fire modes share it). */
public class Weapon {
    private final ItemType type;
    private final int ammo;

    public Weapon(ItemType type, int ammo) {
        this.type = type;
        this.ammo = ammo;
    }

    public ItemType getType() { return type; }
    public int getPrimaryAmmo() { return ammo; }
}
