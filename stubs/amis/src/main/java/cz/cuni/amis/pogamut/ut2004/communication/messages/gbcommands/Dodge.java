package cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands;

import cz.cuni.amis.pogamut.base.communication.messages.CommandMessage;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;

/** Stand-in for the bot library: a quick side step in a direction relative to where the bot faces (x ahead, y right), carried out by the act module. */
public class Dodge extends CommandMessage {
    private Location direction;

    public Dodge setDirection(Location direction) {
        this.direction = direction;
        return this;
    }

    public Location getDirection() {
        return direction;
    }
}
