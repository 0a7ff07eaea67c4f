package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;
import gameworld.Pawn;

/** Stand-in for the bot library: the bot itself, as the game reports it. */
public class Self {
    private final Pawn pawn;

    public Self(Pawn pawn) {
        this.pawn = pawn;
    }

    public UnrealId getId() { return UnrealId.get(pawn.unrealId); }
    public String getName() { return pawn.name(); }
    public Location getLocation() { return new Location(pawn.loc()); }
    public int getHealth() { return pawn.health(); }
}
