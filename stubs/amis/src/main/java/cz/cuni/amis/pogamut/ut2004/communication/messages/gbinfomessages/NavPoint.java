package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import gameworld.Nav;

/** Stand-in for the bot library: a navigation point as the bot's world view holds it. */
public class NavPoint implements ILocated {
    private final Nav nav;
    private final UnrealId id;
    private final Location location;
    private boolean visible, itemSpawned;

    public NavPoint(Nav nav) {
        this.nav = nav;
        this.id = UnrealId.get(nav.id);
        this.location = new Location(nav.loc);
    }

    /** Refreshed by the world view on every step. */
    public void update(boolean visible) {
        this.visible = visible;
        this.itemSpawned = nav.spot != null && nav.spot.isSpawned();
    }

    public Nav getNav() { return nav; }
    public UnrealId getId() { return id; }
    public Location getLocation() { return location; }
    public boolean isVisible() { return visible; }
    public boolean isItemSpawned() { return itemSpawned; }
    public boolean isSnipingSpot() { return nav.is("snipe"); }
    public boolean isRoamingSpot() { return nav.is("roam"); }

    /** The type of the item that spawns here, or null. */
    public ItemType getItemClass() { return nav.spot == null ? null : ItemType.of(nav.spot.kind); }

    @Override
    public String toString() { return "NavPoint[" + id + "]"; }
}
