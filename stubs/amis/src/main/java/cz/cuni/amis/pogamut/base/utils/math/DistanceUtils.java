package cz.cuni.amis.pogamut.base.utils.math;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Stand-in for the bot library: picking and sorting located things by distance. */
public class DistanceUtils {

    /** Says whether an object qualifies, given its distance to the target. */
    public interface IDistanceFilter<T> {
        boolean isAccepted(T object, ILocated target, double distanceToTarget);
    }

    /** Measures the distance of an object to the target. */
    public interface IGetDistance<T> {
        double getDistance(T object, ILocated target);
    }

    private static final IGetDistance<ILocated> STRAIGHT = new IGetDistance<ILocated>() {
        public double getDistance(ILocated object, ILocated target) {
            return object.getLocation().getDistance(target.getLocation());
        }
    };

    /** The objects in ascending distance to the target. */
    public static <T> List<T> getDistanceSorted(Collection<T> objects, final ILocated target,
            final IGetDistance<? super T> measure) {
        List<T> l = new ArrayList<T>(objects);
        Collections.sort(l, new Comparator<T>() {
            public int compare(T a, T b) {
                return Double.compare(measure.getDistance(a, target), measure.getDistance(b, target));
            }
        });
        return l;
    }

    public static <T extends ILocated> T getNearest(Collection<T> objects, ILocated target) {
        List<T> l = getDistanceSorted(objects, target, STRAIGHT);
        return l.isEmpty() ? null : l.get(0);
    }

    /** The second nearest object in straight distance, or null when there are fewer than two. */
    public static <T extends ILocated> T getSecondNearest(Collection<T> objects, ILocated target) {
        List<T> l = getDistanceSorted(objects, target, STRAIGHT);
        return l.size() < 2 ? null : l.get(1);
    }
}
