package gameworld;

import java.io.Serializable;

/** Stand-in game server: an immutable 3D vector in map units. */
public final class V3 implements Serializable {
    public static final V3 ZERO = new V3(0, 0, 0);
    public final double x, y, z;

    public V3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public V3 add(V3 o) { return new V3(x + o.x, y + o.y, z + o.z); }
    public V3 sub(V3 o) { return new V3(x - o.x, y - o.y, z - o.z); }
    public V3 mul(double k) { return new V3(x * k, y * k, z * k); }
    public double dot(V3 o) { return x * o.x + y * o.y + z * o.z; }
    public double length() { return Math.sqrt(dot(this)); }
    public double dist(V3 o) { return sub(o).length(); }
    public double dist2D(V3 o) { return Math.hypot(x - o.x, y - o.y); }

    public V3 unit() {
        double l = length();
        return l == 0 ? ZERO : mul(1 / l);
    }

    /** The direction of a yaw in the game's units (65536 a full turn), in the floor plane. */
    public static V3 ofYaw(double yaw) {
        double a = yaw * 2 * Math.PI / 65536;
        return new V3(Math.cos(a), Math.sin(a), 0);
    }

    /** The yaw (0..65535) that faces this direction. */
    public double yaw() {
        double a = Math.atan2(y, x) * 65536 / (2 * Math.PI);
        return a < 0 ? a + 65536 : a;
    }

    @Override
    public String toString() {
        return String.format(java.util.Locale.ROOT, "%.2f,%.2f,%.2f", x, y, z);
    }
}
