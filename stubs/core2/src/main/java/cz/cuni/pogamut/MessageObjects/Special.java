package cz.cuni.pogamut.MessageObjects;

/** Stand-in for the client API: another pickup (adrenaline, double damage). */
public class Special extends Item {
    public ItemType typeOfSpecial;

    public Special() {
        super(MessageType.SPECIAL);
    }
}
