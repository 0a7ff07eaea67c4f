package cz.cuni.pogamut.MessageObjects;

/** Stand-in for the client API: a weapon in the agent's inventory (also sent when one is picked up). */
public class AddWeapon extends MessageObject {
    public int ID;
    public String UnrealID;
    public ItemType weaponType;
    public int currentAmmo;
    public int currentAltAmmo;
    public int maxAmmo;

    public AddWeapon() {
        super(MessageType.ADD_WEAPON);
    }

    public ItemType getWeaponType() {
        return weaponType;
    }
}
