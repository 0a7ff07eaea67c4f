package cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands;

import cz.cuni.amis.pogamut.base.communication.messages.CommandMessage;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;

/** Stand-in for the bot library: turn to a location or to a player (by id). */
public class TurnTo extends CommandMessage {
    private Location location;
    private UnrealId target;

    public TurnTo setLocation(Location location) {
        this.location = location;
        return this;
    }

    public TurnTo setTarget(UnrealId target) {
        this.target = target;
        return this;
    }

    public Location getLocation() { return location; }
    public UnrealId getTarget() { return target; }
}
