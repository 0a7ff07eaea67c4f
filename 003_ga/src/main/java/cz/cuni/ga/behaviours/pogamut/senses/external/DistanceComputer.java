package cz.cuni.ga.behaviours.pogamut.senses.external;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Allows you to compute distance to object <b>T</b> from interested object and
 * sort according that those objects
 * 
 * @param <T>
 *            Type of object complete distance of which is to be computed into
 *            object of this type by implementing method
 *            {@link #computeDistance(Object)}.
 */
abstract class DistanceComputer<T> {

	/**
	 * By implementing this method must be computed distance from object of type
	 * T to some interested point
	 * 
	 * @param obj
	 *            Object to which distance must be computed.
	 * @return Computed distance.
	 */
	public abstract double computeDistance(T obj);

	/**
	 * Sorts list by distance of its object to some interested point according to which
	 * computeDistance() is computing it.
	 * 
	 * @param list
	 *            List to be sorted in place (by distance).
	 */
	public void sortByDist(List<T> list) {
		// Compute distances.
		List<DistPair<T>> dists = new ArrayList<>();
		// Each distance is computed once per element, not repeatedly during sorting.
		// Collections.sort is stable, so equal distances keep their input order.
		for (T obj : list) {
			dists.add(new DistPair<T>(obj, computeDistance(obj)));
		}
		// Sort pairs by distance
		Collections.sort(dists);
		// Store sorted objects back in the list
		list.clear();
		// The input list is cleared and refilled, so it must be modifiable. The caller sees the
		// sorted order in its own list.
		for (DistPair<T> dp : dists) {
			list.add(dp.object);
		}
	}
}
