package cz.cuni.pogamut.MessageObjects;

/** Stand-in for the client API: a weapon lying in the map. */
public class Weapon extends Item {
    public ItemType weaponType;

    public Weapon() {
        super(MessageType.WEAPON);
    }
}
