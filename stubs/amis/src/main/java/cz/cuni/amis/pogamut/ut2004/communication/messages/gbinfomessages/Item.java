package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import gameworld.Spot;

/** Stand-in for the bot library: an item (its spawn on a navpoint) as the bot's world view holds it; visible when it is seen lying there. */
public class Item implements ILocated {
    private final Spot spot;
    private final NavPoint navPoint;
    private final UnrealId id;
    private boolean visible;

    public Item(Spot spot, NavPoint navPoint) {
        this.spot = spot;
        this.navPoint = navPoint;
        this.id = UnrealId.get(spot.unrealId);
    }

    /** Refreshed by the world view on every step. */
    public void update(boolean visible) {
        this.visible = visible;
    }

    public Spot getSpot() { return spot; }
    public UnrealId getId() { return id; }
    public Location getLocation() { return navPoint.getLocation(); }
    public ItemType getType() { return ItemType.of(spot.kind); }
    public NavPoint getNavPoint() { return navPoint; }
    public UnrealId getNavPointId() { return navPoint.getId(); }
    public int getAmount() { return spot.kind.amount; }
    public boolean isVisible() { return visible; }
    public boolean isDropped() { return false; }

    @Override
    public String toString() { return "Item[" + id + "]"; }
}
