package cz.cuni.pogamut.MessageObjects;

/** Stand-in for the client API: the agent now holds another weapon (cls is its class, e.g. XWeapons.ShockRifle). */
public class ChangedWeapon extends MessageObject {
    public int ID;
    public String cls;

    public ChangedWeapon() {
        super(MessageType.CHANGED_WEAPON);
    }
}
