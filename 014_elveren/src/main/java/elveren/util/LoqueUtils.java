package elveren.util;

import cz.cuni.pogamut.MessageObjects.NavPoint;
import cz.cuni.pogamut.MessageObjects.Triple;

import java.util.ArrayList;

/**
 * Distance helpers of the travel modules.
 */
public class LoqueUtils {

	/**
	 * True when a is smaller than b by more than the tolerance: a new distance a then replaces
	 * the chosen b. Within the tolerance the earlier choice stays.
	 */
	public static boolean approxCompare(int a, int b, int tolerance) {
		return a + tolerance < b;
	}

	/**
	 * The nearest of the locations; one further on in the list replaces the chosen one only when
	 * it is nearer by more than the tolerance. Null for an empty list.
	 */
	public static Triple pickNearestLocation(Triple from, ArrayList<Triple> locations, int tolerance) {
		Triple chosen = null;
		int chosenDistance = 0;
		for (Triple location : locations) {
			int distance = (int) Triple.distanceInSpace(from, location);
			if (chosen == null || approxCompare(distance, chosenDistance, tolerance)) {
				chosen = location;
				chosenDistance = distance;
			}
		}
		return chosen;
	}

	/**
	 * The length of the way from the location through the path's navpoints to the target.
	 */
	public static int distanceAlongPath(Triple from, ArrayList<NavPoint> path, Triple to) {
		double distance = 0;
		Triple at = from;
		for (NavPoint node : path) {
			distance += Triple.distanceInSpace(at, node.location);
			at = node.location;
		}
		return (int) (distance + Triple.distanceInSpace(at, to));
	}
}
