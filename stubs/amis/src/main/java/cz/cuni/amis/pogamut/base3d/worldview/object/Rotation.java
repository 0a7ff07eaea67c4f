package cz.cuni.amis.pogamut.base3d.worldview.object;

import gameworld.V3;

/** Stand-in for the bot library: a rotation in the game's units (65536 a full turn). */
public class Rotation implements java.io.Serializable {
    public final double pitch, yaw, roll;

    public Rotation(double pitch, double yaw, double roll) {
        this.pitch = pitch;
        this.yaw = yaw;
        this.roll = roll;
    }

    /** The unit direction this rotation faces. */
    public Location toLocation() {
        return new Location(V3.ofYaw(yaw));
    }
}
