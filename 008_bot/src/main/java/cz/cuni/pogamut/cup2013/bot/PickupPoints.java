/*
 * Clusters the map's known item pickups by path distance, rates each cluster by simulating pickups
 * on a cloned agent state, and turns the best clusters into a queue of items fed to the
 * navigation. The constructor builds the groups once and links nearby groups as neighbours, so the
 * recursive group rating can look one or two groups ahead. Two lists hold the plan:
 * plannedItemsToPickup is queued but not yet sent, and pickingItems has already been sent to the
 * navigation as a target or continue-to point. The event methods (itemUpdated, itemPickedUp,
 * navigationStucked) keep these lists and the respawn taboo set in step, while planAndNavigate is
 * called repeatedly to extend or rebuild the plan.
 */
package cz.cuni.pogamut.cup2013.bot;

import cz.cuni.amis.pogamut.base.utils.logging.LogCategory;
import cz.cuni.amis.pogamut.base.utils.math.DistanceUtils;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensomotoric.Weaponry;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.Items;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.NavPoints;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.visibility.Visibility;
import cz.cuni.amis.pogamut.ut2004.agent.module.utils.TabooSet;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.IUT2004Navigation;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.floydwarshall.FloydWarshallMap;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Item;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

class PickupPoints {
	/**
	 * Health thresholds: at or below 60 health items are rated as a means of survival, below 100
	 * plain health packs still count, and 199 caps mini and super health.
	 */
	int HEALTH_LOW =  60;
	int HEALTH_NORMAL = 100;
	int HEALTH_SUPER = 199;
	
	/**
	 * Armor caps used when simulating armor pickups: small armor fills up to 50 and super armor up
	 * to 150.
	 */
	int ARMOR_NORMAL = 50;
	int ARMOR_SUPER = 150;
	
	int ADRENALINE_NEAR_MAX = 80;
	int ADRENALINE_MAX = 100;
	
	/**
	 * Floyd-Warshall path distance within which two pickups fall into one group, and between
	 * groups for them to become neighbours.
	 */
	float ITEM_NEIGHBOUR_DISTANCE = 400;
	float GROUP_NEIGHBOUR_DISTANCE = 1500;
	
	/**
	 * Travel speed used by timeToPickup to turn path length into seconds.
	 */
	double UNITS_PER_SECOND = 440;
	double STUCKED_ITEM_TIMEOUT = 60;
	
	/**
	 * Kept 100 below the navigation's own threshold; once the remaining path is shorter than this,
	 * the plan is extended with further targets.
	 */
	public double EXTEND_PATH_THRESHOLD = MyNavigation.EXTEND_PATH_THRESHOLD - 100;
	
	FloydWarshallMap fwMap;
	Items items;
	NavPoints navPoints;
	IUT2004Navigation navigation;

	LogCategory log;
	Weaponry weaponry;
	Weapons weapons;
	Visibility visibility;

	List<Group> groups = new ArrayList<Group>();
	/**
	 * Longest finite path between any two known pickups; it normalises the distance coefficients
	 * and caps how far one group rating may travel.
	 */
	double itemsMaxDistance;
	/**
	 * Items believed not spawned, each taboo until its expected respawn; the remaining taboo time
	 * is read as seconds left before respawn.
	 */
	TabooSet<Item> itemsMissing;
	/**
	 * Items skipped by every rating and filter while they are taboo in this set.
	 */
	TabooSet<Item> itemsStucked;
	

	/**
	 * Invariant kept by the planning code: an item is in at most one of these lists, because every
	 * filter rejects items that already sit in pickingItems or in the plan.
	 */
	List<Item> plannedItemsToPickup = new ArrayList<Item>();
	List<Item> pickingItems = new ArrayList<Item>();
	/**
	 * Set by planAndNavigate and cleared by stopNavigate; while false,
	 * getRateOfPossiblePlanedGroup drops a stale plan so its items are not excluded from rating.
	 */
	boolean isNavigating = false;
	
	public PickupPoints(Items items, FloydWarshallMap fwMap, NavPoints navPoints, UT2004Bot bot, IUT2004Navigation navigation, Weaponry weaponry, Weapons weapons, Visibility visibility, LogCategory log) {
		this.items = items;
		this.fwMap = fwMap;
		this.navPoints = navPoints;
		this.navigation = navigation;
		this.log = log;
		this.weaponry = weaponry;
		this.weapons = weapons;
		this.visibility = visibility;

		itemsMissing = new TabooSet<Item>(bot);
		itemsStucked = new TabooSet<Item>(bot);
		
		// Groups form transitively: if A is within 400 of B and B within 400 of C, all three end
		// up in one group, even when A and C are far apart.
		Collection<Item> knownPickups = items.getKnownPickups().values();
		for (Item knownPickup : knownPickups) {
			Group pickupGroup = getOrAddGroup(knownPickup);
			
			NavPoint knownPickupNavPoint = knownPickup.getNavPoint();
			
			for (Item possibleNeighbour : knownPickups) {
				if (knownPickup == possibleNeighbour) continue;

				if (fwMap.getDistance(knownPickupNavPoint, possibleNeighbour.getNavPoint()) <= ITEM_NEIGHBOUR_DISTANCE) {
					// A neighbour already in another group pulls that whole group into this one,
					// and the emptied group is removed from the list.
					Group otherGroup = getGroup(possibleNeighbour);
					if (otherGroup != null && otherGroup != pickupGroup) {
						pickupGroup.items.addAll(otherGroup.items);
						groups.remove(otherGroup);
					}
					pickupGroup.items.add(possibleNeighbour);
				}
			}
		}
		
		for (Group group : groups) {
			for (Group possibleNeighbour : groups) {
				// Links are added in both directions, so the contains check skips pairs already
				// linked from the other side.
				if (group == possibleNeighbour || group.neighbours.contains(possibleNeighbour)) continue;
				
				if (group.distance(possibleNeighbour, fwMap) <= GROUP_NEIGHBOUR_DISTANCE) {
					group.neighbours.add(possibleNeighbour);
					possibleNeighbour.neighbours.add(group);
				}
			}
		}
		
		// The distance from a pickup to itself is 0, which never beats Float.MIN_VALUE; with a
		// single pickup or only unreachable pairs, the value stays at Float.MIN_VALUE.
		float maxDistance = Float.MIN_VALUE;
		for (Item knownPickup : knownPickups) {
			for (Item otherKnownPickup : knownPickups) {
				float distance = fwMap.getDistance(knownPickup.getNavPoint(), otherKnownPickup.getNavPoint());
				
				if (distance > maxDistance && distance != java.lang.Float.POSITIVE_INFINITY) {
					maxDistance = distance;
				}
			} 
		}
		itemsMaxDistance = maxDistance;
	}
	
	private Group getGroup(Item item) {
		for (Group group : groups) {
			if (group.items.contains(item)) return group;
		}
		return null;
	}
	
	private Group getOrAddGroup(Item item) {
		Group group = getGroup(item);
		if (group == null) {
			group = new Group(this);
			group.items.add(item);
			groups.add(group);
		}
		return group;
	}
	
	/**
	 * Seconds needed to reach a pickup at the given path distance; for example 1100 units give
	 * 1100 * 0.40 / 440 = 1 second.
	 */
	private double timeToPickup(double distance) {
		return distance * 0.40 / UNITS_PER_SECOND;
	}
	
	/**
	 * True when the bot would arrive after the remaining respawn time of the item runs out.
	 */
	private boolean willBePickupSpawned(Item item, double distance) {
		return timeToPickup(distance) > itemsMissing.getTabooTime(item);
	}
	
	/**
	 * Scores one pickup and mutates state to show the bot after taking it, so later items in the
	 * same simulation see the raised health, armor, adrenaline or ammo. Returns 0 for null, stuck,
	 * already planned or currently targeted items, and never returns a negative score.
	 */
	public double rate(Item item, AgentState state, double distance) {
		double rate = 0;
		double notAvaibleTime;
		
		if (item == null) return rate;
		
		if (!itemsStucked.isAccepted(item) || plannedItemsToPickup.contains(item) || pickingItems.contains(item)) return rate;

		if (isPickupSpawned(item) || willBePickupSpawned(item, distance)) {
			
			switch (item.getType().getCategory()) {
			case HEALTH:
				double healthCoefficient = 1;
				
				if (state.health <= HEALTH_LOW) {
					//if health is very low, we consider health as a way to survive
					healthCoefficient = (HEALTH_NORMAL - state.health) * item.getAmount();
					if (item.getType().getGroup() != ItemType.Group.MINI_HEALTH) healthCoefficient *= 500;

				} else if (state.health < HEALTH_NORMAL) {
					healthCoefficient = item.getAmount();
					if (item.getType().getGroup() != ItemType.Group.MINI_HEALTH) healthCoefficient *= 100;
				}
				
				switch (item.getType().getGroup()) {
				case HEALTH:
					if (state.health < HEALTH_NORMAL) {
						rate = 100;
						state.health = Math.min(state.health + item.getAmount(), HEALTH_NORMAL);
					}
					break;
				case MINI_HEALTH:
					if (state.health < HEALTH_SUPER) {
						rate = 10;
						state.health = Math.min(state.health + item.getAmount(), HEALTH_SUPER);
					}
					break;
				case SUPER_HEALTH:
					if (state.health < HEALTH_SUPER) {
						rate = 1000;
						state.health = Math.min(state.health + item.getAmount(), HEALTH_SUPER);
					}
					break;
				default:
					assert false;
					break;
				}
				rate *= healthCoefficient;
				break;
			case ARMOR:
				double armorCoefficient = 1;
				
				//if we have less than normal armor, we prefer every armor
				
				if (state.armor < ARMOR_NORMAL) {
					// Integer division, so the coefficient is 3 for super armor and 1 for any
					// other armor.
					armorCoefficient = (item.getType().getGroup() == ItemType.Group.SUPER_ARMOR ? 100 : 50) / 30;
				}

				switch (item.getType().getGroup()) {
				case SMALL_ARMOR:
					if ( (state.armor < ARMOR_NORMAL) || (state.armor > ARMOR_NORMAL && state.armor < ARMOR_SUPER) || (state.comboDefensive && state.armor < ARMOR_SUPER)) {
						rate = 100;
						state.armor = Math.min(state.armor + 25, ARMOR_NORMAL);
					}
					break;
				case SUPER_ARMOR:
					if (state.armor < ARMOR_SUPER) {
						rate = 500;
						state.armor = Math.min(state.armor + 100, ARMOR_SUPER);
					}
					break;
				default:
					assert false;
					break;
				}	
				rate *= armorCoefficient;
				break;
			case ADRENALINE:
				// Adrenaline is rated 1 below 80 and 5 between 80 and 100, and each pickup adds 2
				// to the simulated value.
				if (state.adrenaline < ADRENALINE_NEAR_MAX) {
					rate = 1;
					state.adrenaline = Math.min(state.adrenaline + 2, ADRENALINE_MAX);
				} else if (state.adrenaline < ADRENALINE_MAX) {
					rate = 5;
					state.adrenaline = Math.min(state.adrenaline + 2, ADRENALINE_MAX);
				}
				break;			
			case WEAPON:
			case AMMO:
				if (item.getType().getCategory() == ItemType.Category.WEAPON && !state.weapons.get(item.getType()).inInventory) {
					ItemType weaponType = item.getType();
					WeaponState weaponState = state.weapons.get(weaponType);
					WeaponInfo weaponInfo = weapons.info.get(weaponType);

					// A weapon not yet owned starts at six times its global rating, then is scaled
					// by how it compares with the best owned weapon for each of its ranges.
					rate = weaponInfo.globalRating * 6;
					
					//if we don't have a weapon for every range
					if (!weapons.hasWeaponForEveryRange) {
						if (weapons.hasWeaponForItsRanges(weaponInfo)) {
							for (WeaponRange weaponRange : weaponInfo.ranges) {
								ItemType bestWeaponForRange = weapons.bestWeaponFor(weaponRange);
								//if the best weapon which we have for the range is worst than this weapon
								if (weapons.info.get(bestWeaponForRange).localRating > weaponInfo.localRating) {
									//we increase significantly this weapon
									rate *= 1.01 * (weapons.info.get(bestWeaponForRange).localRating - weaponInfo.localRating);
									
									//if we prefer some range and this weapon has not this range, we decrease
									if (state.preferedRange !=  WeaponRange.None && !weaponInfo.ranges.contains(state.preferedRange)) rate *= 0.6;
								}
							}
						} else {
							// With no owned weapon covering this weapon's ranges, more empty
							// ranges and a lower local rating raise the score.
							rate *= 50 * weapons.emptyRanges * (6 - weaponInfo.localRating);
							if (state.preferedRange !=  WeaponRange.None && !weaponInfo.ranges.contains(state.preferedRange)) rate *= 0.8;
						}
					} else {
						for (WeaponRange weaponRange : weaponInfo.ranges) {
							ItemType bestWeaponForRange = weapons.bestWeaponFor(weaponRange);
							
							//if the best weapon which we have for the range is worst than this weapon
							if (weapons.info.get(bestWeaponForRange).localRating > weaponInfo.localRating) {
								rate *= 1.1 * (weapons.info.get(bestWeaponForRange).localRating - weaponInfo.localRating);

								//if we prefer some range and this weapon has not this range (we have better weapon anyway), we decrease
								if (state.preferedRange !=  WeaponRange.None && !weaponInfo.ranges.contains(state.preferedRange)) rate *= 0.3;
							}
						}
					}
					
					// Marking the weapon as owned makes a second copy of it in the same simulation
					// count as ammo.
					weaponState.inInventory = true;
					weaponState.primaryAmmo = Math.min(weaponState.primaryAmmo + item.getAmount(), weaponInfo.primaryMaxAmmo);
				} else {
					int amount = item.getAmount();
					ItemType weaponType;
					if (item.getType().getCategory() == ItemType.Category.WEAPON) {
						weaponType = item.getType();
					} else {
						weaponType = weaponry.getWeaponForAmmo(item.getType());
						assert weaponType != null;
					}
					WeaponState weaponState = state.weapons.get(weaponType);
					WeaponInfo weaponInfo = weapons.info.get(weaponType);
					
					//an ammo pickup counts as at least primaryPickupAmmo
					if (item.getType().getCategory() == ItemType.Category.AMMO && amount < weaponInfo.primaryPickupAmmo) {
						amount = weaponInfo.primaryPickupAmmo;
					}

					if (weaponState.primaryAmmo < weaponInfo.primaryMaxAmmo) {
						if (weaponState.inInventory) {
							// Example: 25 of 50 ammo and local rating 2 give 10 * 25 / 50 = 5,
							// then 5 * (6 - 2) * 0.5 = 10 before the per-range factors.
							rate = 10.0 * (weaponInfo.primaryMaxAmmo - weaponState.primaryAmmo) / weaponInfo.primaryMaxAmmo;
							rate *= (6 - weaponInfo.localRating) * 0.5;
							
							for (WeaponRange weaponRange : weaponInfo.ranges) {
								ItemType bestWeaponForRange = weapons.bestWeaponFor(weaponRange);
								// none yet when the weapon itself was only picked up in this simulation
								if (bestWeaponForRange == null) continue;
								
								if (weapons.info.get(bestWeaponForRange).localRating < weaponInfo.localRating) {
									rate *= ((weaponInfo.localRating - weapons.info.get(bestWeaponForRange).localRating) / (double) weaponInfo.localRating);
								} else {
									rate *= 1.2;
								}
							}
							
							//if we prefer some range and this weapon has not this range, we decrease
							if (state.preferedRange !=  WeaponRange.None && !weaponInfo.ranges.contains(state.preferedRange)) rate *= 0.5;
						} else {
							// Ammo for an unowned weapon is rated only once every range is
							// covered, and lower local ratings score higher.
							if (weapons.hasWeaponForEveryRange) rate = 6 - weaponInfo.localRating;
						}
						
						weaponState.primaryAmmo = Math.min(weaponState.primaryAmmo + amount, weaponInfo.primaryMaxAmmo);
					}	
				}
				break;
			case SHIELD:
				assert false;
				break;
			case OTHER:
				// UDamage is worth 10000 unless health is at or below 60, where its rate falls to
				// the current health value.
				if (item.getType().getGroup() == ItemType.Group.UDAMAGE && !state.uDamage) {
					if (state.health <= HEALTH_LOW) {
						rate = state.health;
					} else {
						rate = 10000;
					}
				}
				break;
			}

			if (rate <= 0) {
				return 0;
			} else {
				return rate;
			}	
		} else {
			// Seconds the item stays missing after the bot would arrive; only UDamage, super
			// health and super armor score here, with full value under 1 second and falling to 0
			// at 3 seconds, e.g. 2 seconds give 5 / 2 = 2.5 for UDamage.
			notAvaibleTime = itemsMissing.getTabooTime(item) - timeToPickup(distance);
			
			if (item.getType().getGroup() == ItemType.Group.UDAMAGE || item.getType().getGroup() == ItemType.Group.SUPER_HEALTH) {
				if (notAvaibleTime < 1) {
					rate = 5;
				} else if (notAvaibleTime < 3) {
					rate = 5 / notAvaibleTime;
				}
			}
			
			if (item.getType().getGroup() == ItemType.Group.SUPER_ARMOR) {
				if (notAvaibleTime < 1) {
					rate = 2.5;
				} else if (notAvaibleTime < 3) {
					rate = 2.5 / notAvaibleTime;
				}
			}	
			return rate;
		}
	}
	
	/**
	 * Visits the group's items in order of distance from the starting navpoint, adding each leg to
	 * the running distance, and sums the item rates scaled by distance and visibility
	 * coefficients. The state is cloned so the caller's state is not changed.
	 */
	public double rate(Group group, AgentState initialState, double initialDistance, int recursiveCount) {
		AgentState currentState = (AgentState) initialState.clone();
		List<Item> sortedGroupItems = DistanceUtilsHelper.getDistanceSorted(group.items, initialState.navPoint, fwMap);
		double distance = initialDistance;
		double rate = 0;
		
		for (Item groupItem : sortedGroupItems) {			
			distance += fwMap.getDistance(currentState.navPoint, groupItem.getNavPoint());
			currentState.navPoint = groupItem.getNavPoint();
			
			//item is not reachable
			if (distance == Double.POSITIVE_INFINITY) return 0;
			
			//item is too far away => no more items in group and no neighbour groups
			if (distance > itemsMaxDistance) return rate;

			double itemRate = rate(groupItem, currentState, distance);
			
			//if item in infinite distance, we wouldn't get it; so group rate for this state is 0
			double distanceCoefficient = getDistanceCoefficient(groupItem, distance, currentState);
			if (Double.isInfinite(distanceCoefficient)) return 0;
			
			itemRate *= distanceCoefficient; 
			
			itemRate *= getVisibilityCoefficient(groupItem, currentState);
			
			rate += itemRate;
		}
		
		//branch
		if ((recursiveCount > 0) && (rate > 1)) {
			for (Group neighbourGroup : group.neighbours) {
				double neighbourGroupRate = rate(neighbourGroup, currentState, distance, recursiveCount - 1);
				rate += neighbourGroupRate * (itemsMaxDistance -  distance) / (itemsMaxDistance);
			}
		}

		return rate;
	}
		
	/**
	 * NearMe favours short paths, NearEnemy favours items close to the enemy and FarEnemy favours
	 * items far from the enemy, all in straight-line or path distance relative to
	 * itemsMaxDistance.
	 */
	private double getDistanceCoefficient(Item item, double distanceToGetItem, AgentState state) {
		switch (state.distanceRate) {
		case NearMe:
			return (itemsMaxDistance - distanceToGetItem) / itemsMaxDistance;
		case NearEnemy:
			return (itemsMaxDistance - state.enemyLocation.getDistance(item.getLocation())) / itemsMaxDistance;
		case FarEnemy:
			return state.enemyLocation.getDistance(item.getLocation()) / itemsMaxDistance;
		}
		assert false;
		return 1;
	}
	
	/**
	 * Items that do not meet the visibility preference relative to the enemy's navpoint keep a
	 * tenth of their value.
	 */
	private double getVisibilityCoefficient(Item item, AgentState state) {
		switch (state.visibilityRate) {
		case None:
			return 1;
		case Visible:
			return (visibility.isVisible(item.getNavPoint(), state.enemyNavPoint)) ? 1 : 0.1;
		case Hide:
			return (!visibility.isVisible(item.getNavPoint(), state.enemyNavPoint)) ? 1 : 0.1;
		}
		assert false;
		return 1;
	}
	
	List<Group> groupsByRate = new ArrayList<Group>();
	
	/**
	 * Rates every group from the given state, looking up to two neighbour levels ahead, and keeps
	 * only groups with a positive rate, sorted by Group's own ordering; callers take index 0 as
	 * the chosen group.
	 */
	public void rateGroups(AgentState initialState) {
		groupsByRate.clear();
		
		double groupRate;
		for (Group group : groups) {
			groupRate = rate(group, initialState, 0, 2);
			group.currentRate = groupRate;
			if (groupRate > 0) groupsByRate.add(group);
		}
		
		Collections.sort(groupsByRate);
	}
	
	private void updateItem(Item item) {
		if (item == null) return;
		// Dropped items have no spawn point, so they are not tracked for respawn.
		if (item.isDropped()) return;
		
		//the item's navpoint tells whether the item is spawned
		if (item.getNavPoint().isItemSpawned()) {
			itemsMissing.remove(item);
		} else if (!itemsMissing.isTaboo(item)) {
			itemsMissing.add(item, items.getItemRespawnUT2004Time(item));
		}
	}
	
	public void itemUpdated(Item item) {
		updateItem(item);
	}

	public void itemPickedUp(Item item) {
		// A picked item becomes taboo for its respawn time and leaves both plan lists.
		if (!itemsMissing.isTaboo(item)) itemsMissing.add(item, items.getItemRespawnUT2004Time(item));
		pickingItems.remove(item);
		plannedItemsToPickup.remove(item);
	}

	public void navigationStucked() {
		// Clearing both lists makes the next planAndNavigate call build a new plan.
		plannedItemsToPickup.clear();
		pickingItems.clear();
	}
	
	public void navigationReached() {
	}
	
	public boolean isPickupSpawned(Item item) {
		if (item == null) return false;
		
		//if item is visible, we know almost for sure if it is spawned
		if (item.isVisible()) return true;
		
		NavPoint np = item.getNavPoint();
		if (np == null) {
			np = navPoints.getNavPoint(item.getNavPointId());
		}
		
		if (np != null) {
			// A visible navpoint reports its item directly; otherwise the respawn taboo set
			// decides.
			if (np.isVisible()) {
				assert np.isItemSpawned() == items.isPickupSpawned(item);
				return np.isItemSpawned();
			}
			assert !itemsMissing.isTaboo(item) == items.isPickupSpawned(item);
			return !itemsMissing.isTaboo(item);
		} else {
			assert !itemsMissing.isTaboo(item) == items.isPickupSpawned(item);
			return !itemsMissing.isTaboo(item);
		}
	}

	/**
	 * An item is accepted if it is pickable, not stuck, and either spawned now or spawned by the
	 * time the bot gets there.
	 */
	private boolean isItemAccepted(Item item, NavPoint currentPosition) {
		boolean spawned = isPickupSpawned(item);
		boolean pickable = items.isPickable(item);
		
		if (!spawned) spawned = willBePickupSpawned(item, fwMap.getDistance(currentPosition, item.getNavPoint()));
		
		if (spawned && pickable && itemsStucked.isAccepted(item)) {
			return true;
		} else {
			return false;
		}
	}
	
	private boolean filterItems(List<Item> itemsToFilter, NavPoint currentPosition) {
		boolean removed = false;
		for (int itemIndex = 0; itemIndex < itemsToFilter.size(); ++itemIndex) {
			if (!isItemAccepted(itemsToFilter.get(itemIndex), currentPosition)) {
				log.info("FILTER\u00a0ITEM: " + itemsToFilter.get(itemIndex).getId());
				itemsToFilter.remove(itemIndex);
				// Stepping the index back after a removal keeps it on the element that moved into
				// the freed slot.
				--itemIndex;
				removed = true;
			}
		}
		return removed;
	}
	
	/**
	 * Returns true when the existing or new plan is long enough (or the navigation is idle) and
	 * false when the rated groups run out first. The plan is rebuilt from the top-rated groups and
	 * appended to, not reset.
	 */
	private boolean planNextTargets(final AgentState initialState) {
		//filter planned targets for other items (or replan)
		plannedItemsToPickup = DistanceUtilsHelper.getDistanceSorted(plannedItemsToPickup, initialState.navPoint, fwMap, new DistanceUtils.IDistanceFilter<Item>() {
			@Override
			public boolean isAccepted(Item object,
					ILocated target,
					double distanceToTarget) {
				// Items closer than 30 units to the bot's navpoint are dropped, so the bot never
				// targets the spot it is standing on.
				return isItemAccepted(object, initialState.navPoint) && !pickingItems.contains(object) && (object.getLocation().getDistance(initialState.navPoint.getLocation()) > 30);
			}
		});
		
		//exit unless the plan is short and still being navigated (then it is extended)
		if (!plannedItemsToPickup.isEmpty()) {
			// A non-empty plan is kept when the navigation is idle or the last planned item is at
			// least EXTEND_PATH_THRESHOLD away.
			if (!navigation.isNavigating() || !(fwMap.getDistance(initialState.navPoint, plannedItemsToPickup.get(plannedItemsToPickup.size() - 1).getNavPoint()) < EXTEND_PATH_THRESHOLD)) {
				return true;
			}
		}
		
		rateGroups(initialState);
		
		for (int groupIndex = 0; groupIndex < groupsByRate.size(); ++groupIndex) {
			if (!plannedItemsToPickup.isEmpty()) {
				if (!navigation.isNavigating() || !(fwMap.getDistance(initialState.navPoint, plannedItemsToPickup.get(plannedItemsToPickup.size() - 1).getNavPoint()) < EXTEND_PATH_THRESHOLD)) {
					return true;
				}
			}
			final boolean isPlanEmpty = plannedItemsToPickup.isEmpty();
			// Each group's items are sorted from the end of the current plan, so the appended
			// items continue the route instead of starting again from the bot.
			List<Item> newItemsForPlan = DistanceUtilsHelper.getDistanceSorted(groupsByRate.get(groupIndex).items, isPlanEmpty ? initialState.navPoint : plannedItemsToPickup.get(plannedItemsToPickup.size() - 1).getNavPoint(), fwMap, new DistanceUtils.IDistanceFilter<Item>() {
				@Override
				public boolean isAccepted(Item object,
						ILocated target,
						double distanceToTarget) {
					return isItemAccepted(object, initialState.navPoint) && !pickingItems.contains(object) && !plannedItemsToPickup.contains(object) && (object.getLocation().getDistance(initialState.navPoint.getLocation()) > 30);
				}
			});
			
			for (Item item : newItemsForPlan) {
				log.info("PLANNED\u00a0NEW\u00a0ITEM: " + item.getId());
			}
			
			plannedItemsToPickup.addAll(newItemsForPlan);
		}
		
		return false;
	}
	
	/**
	 * Three paths: while navigating without replan, lost targets are moved back into the plan and
	 * replanned, otherwise the plan is only extended; in every other case the plan is rebuilt and
	 * its first item is sent to the navigation. Returns planNextTargets' result, or true if it was
	 * not called.
	 */
	public boolean planAndNavigate(AgentState initialState, boolean replan) {
		boolean isPlanCorrect = true;
		isNavigating = true;

		if (navigation.isNavigating() && !replan) {
			if (filterItems(pickingItems, initialState.navPoint)) { 
				// Items that are still acceptable go back to the plan, so replanning can reuse
				// them together with new ones.
				plannedItemsToPickup.addAll(pickingItems);
				pickingItems.clear();
				
				log.info("ITEMS\u00a0FILTERED => REPLAN");
				//replan => items was lost
				isPlanCorrect = planNextTargets(initialState);
				
				//navigate to one of the planed items only if the plan is not empty
				if (!plannedItemsToPickup.isEmpty()) {
					navigation.navigate(plannedItemsToPickup.get(0).getNavPoint());
					log.info("NAVIGATE\u00a0TO: " + plannedItemsToPickup.get(0).getId());
					pickingItems.add(plannedItemsToPickup.get(0));
					plannedItemsToPickup.remove(0);
				}
				
			//navigation is in progres (there are some items on the way)
			} else {				
				//plan new Item to pickup only if we are not picking any Item
				if (pickingItems.isEmpty()) {
					isPlanCorrect = planNextTargets(initialState);
				//if we have not continue to some Item, we plan the next Item to enable faster planning
				} else if ((navigation.getContinueTo() == null) && (navigation.getRemainingDistance() < EXTEND_PATH_THRESHOLD)) {
					isPlanCorrect = planNextTargets(initialState);
				}
			}
		} else {			
			pickingItems.clear();
			plannedItemsToPickup.clear();

			isPlanCorrect = planNextTargets(initialState);
			
			//navigate to one of the planed items only if the plan is not empty
			if (!plannedItemsToPickup.isEmpty()) {
				navigation.navigate(plannedItemsToPickup.get(0).getNavPoint());
				log.info("NAVIGATE\u00a0TO: " + plannedItemsToPickup.get(0).getId());
				pickingItems.add(plannedItemsToPickup.get(0));
				plannedItemsToPickup.remove(0);
			}
		}
		
		// Chains further targets as continue-to points while the current path is short and none is
		// set, moving each from the plan to pickingItems.
		while ((navigation.getContinueTo() == null) && (navigation.getRemainingDistance() < EXTEND_PATH_THRESHOLD) && !plannedItemsToPickup.isEmpty()) {
			navigation.setContinueTo(plannedItemsToPickup.get(0).getNavPoint());
			log.info("CONTINUE\u00a0TO: " + plannedItemsToPickup.get(0).getId());
			pickingItems.add(plannedItemsToPickup.get(0));
			plannedItemsToPickup.remove(0);
		}
		
		return isPlanCorrect;
	}	
	
	/**
	 * Clears the plan and stops the navigation only if it is running.
	 */
	public void stopNavigate() {
		isNavigating = false;
		pickingItems.clear();
		plannedItemsToPickup.clear();
		if (navigation.isNavigating()) navigation.stopNavigation();
	}

	/**
	 * Returns the rate of the best group from the given state, or 0 when no group rates above 0.
	 */
	public double getRateOfPossiblePlanedGroup(AgentState initialState) {
		if (!isNavigating) {
			pickingItems.clear();
			plannedItemsToPickup.clear();
		}
		
		rateGroups(initialState);
		if (!groupsByRate.isEmpty()) return groupsByRate.get(0).currentRate;
		return 0;
	}
	
	/**
	 * Checks both the targets already sent and the queued items for a pickup of the given
	 * category.
	 */
	public boolean planContains(ItemType.Category itemCategory) {
		for (Item item : pickingItems) {
			if (item.getType().getCategory() == itemCategory) return true;
		}
		
		for (Item item : plannedItemsToPickup) {
			if (item.getType().getCategory() == itemCategory) return true;
		}
		
		return false;
	}
}
