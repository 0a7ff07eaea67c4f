package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;
import gameworld.Pawn;

/** Stand-in for the bot library: another player as the bot's world view holds it (as last seen). */
public class Player implements ILocated {
    private final Pawn pawn;
    private final UnrealId id;
    private Location location;
    private boolean visible;
    private int firing;
    private String name;

    public Player(Pawn pawn) {
        this.pawn = pawn;
        this.id = UnrealId.get(pawn.unrealId);
    }

    /** Refreshed by the world view; what it saw stays when the player is out of sight. */
    public void update(boolean visible) {
        this.visible = visible;
        name = pawn.name();
        if (!visible && location != null) return;
        location = new Location(pawn.loc());
        firing = !pawn.isShooting() ? 0 : pawn.isAltFiring() ? 2 : 1;
    }

    public Pawn getPawn() { return pawn; }
    public UnrealId getId() { return id; }
    public String getName() { return name; }
    public Location getLocation() { return location; }
    public boolean isVisible() { return visible; }
    /** 0 when not shooting, 1 with primary fire, 2 with secondary fire. */
    public int getFiring() { return firing; }

    @Override
    public String toString() { return "Player[" + name + "]"; }
}
