package cz.cuni.pogamut.cup2013.bot;

import cz.cuni.amis.pogamut.ut2004.agent.navigation.floydwarshall.FloydWarshallMap;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Item;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Items that lie close together, collected in one run, and the groups near it. Groups order best
 * rate first.
 */
class Group implements Comparable<Group> {
	PickupPoints pickupPoints;
	Set<Item> items = new LinkedHashSet<Item>();
	List<Group> neighbours = new ArrayList<Group>();
	double currentRate = 0;

	Group(PickupPoints pickupPoints) {
		this.pickupPoints = pickupPoints;
	}

	/**
	 * The shortest path distance between an item of this group and an item of the other.
	 */
	float distance(Group other, FloydWarshallMap fwMap) {
		float min = Float.POSITIVE_INFINITY;
		for (Item item : items) {
			for (Item otherItem : other.items) {
				min = Math.min(min, fwMap.getDistance(item.getNavPoint(), otherItem.getNavPoint()));
			}
		}
		return min;
	}

	@Override
	public int compareTo(Group other) {
		return Double.compare(other.currentRate, currentRate);
	}
}
