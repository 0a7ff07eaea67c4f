/*
 * Sorts items nearest first by their path distance over the Floyd-Warshall map, from a navpoint to
 * each item's navpoint, rather than by straight-line distance. The filtered form sorts all items
 * first and then keeps, in that order, the ones the filter accepts.
 */
package cz.cuni.pogamut.cup2013.bot;

import cz.cuni.amis.pogamut.base.utils.math.DistanceUtils;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.floydwarshall.FloydWarshallMap;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Item;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Items sorted by their path distance from a navpoint.
 */
class DistanceUtilsHelper {

	static List<Item> getDistanceSorted(Collection<Item> items, final NavPoint from, final FloydWarshallMap fwMap) {
		return DistanceUtils.getDistanceSorted(items, from, new DistanceUtils.IGetDistance<Item>() {
			@Override
			public double getDistance(Item item, ILocated target) {
				// The target argument is ignored; the distance is always measured from the
				// captured navpoint.
				return fwMap.getDistance(from, item.getNavPoint());
			}
		});
	}

	/**
	 * Only the items that the filter accepts (given the item, from and its distance), nearest first.
	 */
	static List<Item> getDistanceSorted(Collection<Item> items, NavPoint from, FloydWarshallMap fwMap, DistanceUtils.IDistanceFilter<Item> filter) {
		List<Item> accepted = new ArrayList<Item>();
		for (Item item : getDistanceSorted(items, from, fwMap)) {
			// The filter is given the same path distance that the sorting used.
			if (filter.isAccepted(item, from, fwMap.getDistance(from, item.getNavPoint()))) {
				accepted.add(item);
			}
		}
		return accepted;
	}
}
