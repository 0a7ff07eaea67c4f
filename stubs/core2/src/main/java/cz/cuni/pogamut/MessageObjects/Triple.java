package cz.cuni.pogamut.MessageObjects;

import java.io.Serializable;
import java.util.Locale;

/** Stand-in for the client API: a 3D vector or point (x, y, z); rotations keep the yaw in y. */
public class Triple implements Serializable {
    public double x, y, z;

    public Triple(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Triple(Triple t) {
        this(t.x, t.y, t.z);
    }

    public static double distanceInSpace(Triple a, Triple b) {
        return subtract(a, b).vectorSize();
    }

    public static double distanceInPlane(Triple a, Triple b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }

    public static Triple add(Triple a, Triple b) {
        return new Triple(a.x + b.x, a.y + b.y, a.z + b.z);
    }

    public static Triple subtract(Triple a, Triple b) {
        return new Triple(a.x - b.x, a.y - b.y, a.z - b.z);
    }

    public static Triple multiplyByNumber(Triple a, double k) {
        return new Triple(a.x * k, a.y * k, a.z * k);
    }

    public double vectorSize() {
        return Math.sqrt(dot(this));
    }

    public double dot(Triple o) {
        return x * o.x + y * o.y + z * o.z;
    }

    public Triple normalize() {
        double s = vectorSize();
        return s == 0 ? new Triple(0, 0, 0) : multiplyByNumber(this, 1 / s);
    }

    public Triple inverse() {
        return new Triple(-x, -y, -z);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Triple && ((Triple) o).x == x && ((Triple) o).y == y && ((Triple) o).z == z;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(x) * 961 + Double.hashCode(y) * 31 + Double.hashCode(z);
    }

    @Override
    public String toString() {
        return String.format(Locale.ROOT, "%.2f,%.2f,%.2f", x, y, z);
    }
}
