package cz.cuni.pogamut.MessageObjects;

/** Stand-in for the client API: ammo lying in the map (for a weapon). */
public class Ammo extends Item {
    public ItemType typeOfWeapon;

    public Ammo() {
        super(MessageType.AMMO);
    }
}
