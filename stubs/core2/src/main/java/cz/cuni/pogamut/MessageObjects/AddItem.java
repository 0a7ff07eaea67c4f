package cz.cuni.pogamut.MessageObjects;

/** Stand-in for the client API: the agent picked up another item. */
public class AddItem extends MessageObject {
    public int ID;
    public String UnrealID;
    public ItemType itemType;
    public int amount;

    public AddItem() {
        super(MessageType.ADD_ITEM);
    }
}
