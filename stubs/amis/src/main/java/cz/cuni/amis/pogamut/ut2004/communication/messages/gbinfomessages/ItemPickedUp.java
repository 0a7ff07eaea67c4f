package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;

/** Stand-in for the bot library: the bot picked up an item (id null for one given by a command). */
public class ItemPickedUp {
    private final UnrealId id;
    private final ItemType type;
    private final int amount;

    public ItemPickedUp(UnrealId id, ItemType type, int amount) {
        this.id = id;
        this.type = type;
        this.amount = amount;
    }

    public UnrealId getId() { return id; }
    public ItemType getType() { return type; }
    public int getAmount() { return amount; }
}
