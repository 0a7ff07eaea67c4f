package cz.cuni.ga.behaviours.pogamut.senses.external;

import cz.cuni.ga.behaviours.AgentFunction;
import cz.cuni.pogamut.Client.Agent;
import cz.cuni.pogamut.MessageObjects.Health;
import cz.cuni.pogamut.MessageObjects.Item;
import cz.cuni.pogamut.MessageObjects.MessageType;
import cz.cuni.pogamut.MessageObjects.NavPoint;
import cz.cuni.pogamut.MessageObjects.Player;
import cz.cuni.pogamut.MessageObjects.Triple;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Functions finding objects nearest to the agent.
 * 
 */
public class Nearest {

	public static class SnipingSpot extends NavpointOfType{

		@Override
		protected boolean filterNavPoint(NavPoint obj) {
			return obj.isSnipingSpot();
		}
		
	}
	
	public static class RoamingSpot extends NavpointOfType{

		@Override
		protected boolean filterNavPoint(NavPoint obj) {
			return obj.isRoamingSpot();
		}
		
	}
	
	public static abstract class NavpointOfType extends AgentFunction<NavPoint>{

		/**
		 * Subclasses choose which nav points qualify; call returns the nearest of them.
		 */
		protected abstract boolean filterNavPoint(final NavPoint obj);
		
		/**
		 * Returns the known NavPoint of given type that is nearest to the bot.
		 * If no such NavPoint exists it returns <code>null</code>.
		 */
		@Override
		public NavPoint call() throws Exception {
			// Filter NavPoints of given type.
			List<NavPoint> nps = getAgent().getMemory().getKnownNavPoints();
			final List<NavPoint> filteredList = new ArrayList<NavPoint>();
			for (NavPoint np : nps){
				if(filterNavPoint(np)){
					filteredList.add(np);
				}
			}
			if (filteredList.isEmpty()){
				return null;
			}
			// Distance is measured from each candidate to the agent's current location. After
			// sorting, index 0 is the nearest. Emptiness was checked above, so get(0) always has
			// an element.
			DistanceComputer<NavPoint> dc = new DistanceComputer<NavPoint>(){
				public double computeDistance(NavPoint obj) {
					return Triple.distanceInSpace(obj.getLocation(), getAgent().getMemory().getAgentLocation());
				}};
			dc.sortByDist(filteredList);
			return filteredList.get(0);
		}

	}

	/** Determines the nearest armor. */
	public static class Armor extends AgentFunction<cz.cuni.pogamut.MessageObjects.Armor[]> {

		@Override
		public cz.cuni.pogamut.MessageObjects.Armor[] call() throws Exception {
			// Every returned item must be an Armor, or Arrays.copyOf throws ArrayStoreException.
			return upCastArray(computeNearest(MessageType.ARMOR, getAgent()),
					cz.cuni.pogamut.MessageObjects.Armor[].class);
		}
	}

	

	/** Determines the enemy the player currently sees. */
	public static class Enemy extends AgentFunction<Player> {

		@Override
		public Player call() throws Exception {
			
			return getAgent().getMemory().getSeeEnemy();
		}
	}

	/** Determines the nearest health pack. */
	public static class HealthPack extends AgentFunction<Health[]> {

		@Override
		public Health[] call() throws Exception {
			return getAgent().getMap().nearestHealth(5, 8).toArray(new Health[] {});
		}
	}

	/** Determines the nearest weapon. */
	public static class Weapon extends AgentFunction<cz.cuni.pogamut.MessageObjects.Weapon[]> {

		@Override
		public cz.cuni.pogamut.MessageObjects.Weapon[] call() throws Exception {
			return upCastArray(computeNearest(MessageType.WEAPON, getAgent()),
					cz.cuni.pogamut.MessageObjects.Weapon[].class);
		}

	}

	/**
	 * Determines the nearest ammunition.
	 */
	public static class Ammo extends AgentFunction<cz.cuni.pogamut.MessageObjects.Ammo[]> {

		@Override
		public cz.cuni.pogamut.MessageObjects.Ammo[] call() throws Exception {
			return upCastArray(computeNearest(MessageType.AMMO, getAgent()),
					cz.cuni.pogamut.MessageObjects.Ammo[].class);
		}
	}

	/**
	 * Upcasts input array to requested type by using Arrays.copyOf.
	 * 
	 * @param inputArray
	 *            Input array.
	 * @param newType
	 *            Requested type.
	 * @return Destination array.
	 */
	protected static <T> T[] upCastArray(final Object[] inputArray,
			final Class newType) {
		// The copy has the runtime type newType, so an element not assignable to it throws
		// ArrayStoreException. An empty input gives an empty array.
		final T[] output = (T[]) Arrays.copyOf(inputArray, inputArray.length,
				newType);

		return output;
	}

	/**
	 * Returns items of given message type that are nearest to the agent,
	 * skipping the nearest one if the agent is closer than 40 units to it.
	 * @param type Type of demanded items
	 * @param agent Agent whose surroundings are searched.
	 * @return Array of nearest items of type. If no item of requested type found it returns an empty array.
	 */
	protected static Item[] computeNearest(final MessageType type,
			final Agent agent) {
		// up to 8 nearest items of given type
		List<Item> items = agent.getMap().nearestItems(type, 8);

		// skip the nearest item if the agent already stands on it
		if (!items.isEmpty()) {
			// Only index 0 is checked, and it is taken as the nearest item.
			final double distToNearestItem = Triple.distanceInSpace(items.get(0).location,
					agent.getMemory().getAgentLocation());

			// Within 40 units the item counts as already reached. In that case at most 7 items are
			// returned.
			if (distToNearestItem < 40) {
				items.remove(0);
			}
		}
		// Returns an empty array, never null, when nothing is found.
		return items.toArray(new Item[]{});
	}
}
