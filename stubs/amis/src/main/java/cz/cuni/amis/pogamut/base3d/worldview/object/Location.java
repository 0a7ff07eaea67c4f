package cz.cuni.amis.pogamut.base3d.worldview.object;

import gameworld.V3;

/** Stand-in for the bot library: a point of the map. */
public class Location implements ILocated, java.io.Serializable {
    public final double x, y, z;

    public Location(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Location(V3 v) {
        this(v.x, v.y, v.z);
    }

    public V3 toV3() {
        return new V3(x, y, z);
    }

    public double getDistance(Location other) {
        return toV3().dist(other.toV3());
    }

    public double getDistance2D(Location other) {
        return toV3().dist2D(other.toV3());
    }

    public Location add(Location o) { return new Location(x + o.x, y + o.y, z + o.z); }
    public Location sub(Location o) { return new Location(x - o.x, y - o.y, z - o.z); }
    public Location scale(double k) { return new Location(x * k, y * k, z * k); }

    @Override
    public Location getLocation() {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Location && ((Location) o).x == x && ((Location) o).y == y && ((Location) o).z == z;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(x) * 31 * 31 + Double.hashCode(y) * 31 + Double.hashCode(z);
    }

    @Override
    public String toString() {
        return "[" + toV3() + "]";
    }
}
