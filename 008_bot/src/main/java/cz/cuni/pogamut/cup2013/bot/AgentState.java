package cz.cuni.pogamut.cup2013.bot;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

import java.util.HashMap;
import java.util.Map;

/**
 * The bot's state as the item planning sees it; the planning simulates pickups on clones of it.
 */
class AgentState implements Cloneable {
	int health = 100;
	int armor = 0;
	int adrenaline = 0;
	boolean comboDefensive = false;
	boolean uDamage = false;
	Map<ItemType, WeaponState> weapons = new HashMap<ItemType, WeaponState>();
	WeaponRange preferedRange = WeaponRange.None;
	NavPoint navPoint;
	DistanceRate distanceRate = DistanceRate.NearMe;
	VisibilityRate visibilityRate = VisibilityRate.None;
	Location enemyLocation;
	NavPoint enemyNavPoint;

	/**
	 * The weapon states are copied too, since a simulated pickup changes them.
	 */
	@Override
	public Object clone() {
		try {
			AgentState copy = (AgentState) super.clone();
			copy.weapons = new HashMap<ItemType, WeaponState>();
			for (Map.Entry<ItemType, WeaponState> e : weapons.entrySet()) {
				copy.weapons.put(e.getKey(), e.getValue().clone());
			}
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
