package cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands;

import cz.cuni.amis.pogamut.base.communication.messages.CommandMessage;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;

/** Stand-in for the bot library: run to a location, facing the focus location when one is given. */
public class Move extends CommandMessage {
    private Location firstLocation, focusLocation;

    public Move setFirstLocation(Location firstLocation) {
        this.firstLocation = firstLocation;
        return this;
    }

    public Move setFocusLocation(Location focusLocation) {
        this.focusLocation = focusLocation;
        return this;
    }

    public Location getFirstLocation() { return firstLocation; }
    public Location getFocusLocation() { return focusLocation; }
}
