package cz.cuni.pogamut.MessageObjects;

/** Stand-in for the client API: a shield pack. */
public class Armor extends Item {
    public int strenght;

    public Armor() {
        super(MessageType.ARMOR);
    }
}
