package cz.cuni.pogamut.MessageObjects;

/** Stand-in for the client API: the agent picked up ammo for a weapon. */
public class AddAmmo extends MessageObject {
    public int ID;
    public ItemType weaponType;
    public int amount;

    public AddAmmo() {
        super(MessageType.ADD_AMMO);
    }
}
