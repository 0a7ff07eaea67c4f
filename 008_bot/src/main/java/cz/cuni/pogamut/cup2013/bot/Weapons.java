/*
 * Sets up the bot's weapon preferences and tracks which weapons it holds for three distance bands:
 * close, medium and far. The constructor registers fixed per-weapon data and the Pogamut
 * preference lists. From those it derives a deduplicated, best-first weapon list per band, each
 * weapon's bands and best list position, and one WeaponState per weapon in the shared AgentState.
 * update() must run before the queries, since it copies ownership and ammo from Weaponry and
 * filters each band's list down to owned weapons.
 */
package cz.cuni.pogamut.cup2013.bot;

import cz.cuni.amis.pogamut.ut2004.agent.module.sensomotoric.Weaponry;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.WeaponPref;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.WeaponPrefs;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Weapons extends WeaponPrefs
{
	/**
	 * Distance thresholds given to newPrefsRange; CLOSE, MEDIUM and FAR also bound the bands used
	 * by getRangeForDistance and getDistanceFor.
	 */
	int MELEE_RANGE = 150;
	int CLOSE_RANGE = 300;	
	int MEDIUM_RANGE = 1400;
	int FAR_RANGE = 2500;
	int SNIPER_RANGE = 100000;
	
	
	AgentState agentState;
	HashMap<ItemType, WeaponInfo> info;
	
	/**
	 * Slots 0, 1 and 2 are Close, Medium and Far (see indexFor), each listing preferred weapons
	 * best first; weaponsForRange keeps that order, filtered by update() to owned weapons.
	 */
	List<List<ItemType>> allWeaponsForRange;
	List<List<ItemType>> weaponsForRange;
	/**
	 * Both are recomputed by update(): the count of bands with no owned weapon, and whether that
	 * count is zero.
	 */
	int emptyRanges;
	boolean hasWeaponForEveryRange;
		
	public Weapons(Weaponry weaponry, UT2004Bot bot, AgentState agentState)
	{
		super(weaponry, bot);
		this.agentState = agentState;
		
		info = new HashMap<ItemType, WeaponInfo>(9);
		allWeaponsForRange = new ArrayList<List<ItemType>>(3);
		weaponsForRange = new ArrayList<List<ItemType>>(3);
		
		info.put(ItemType.SHIELD_GUN,      new WeaponInfo(1,               100,         0,          40,           0,            0));
		info.put(ItemType.ASSAULT_RIFLE,   new WeaponInfo(3,              200,        100,          7,           8,           70));
		info.put(ItemType.BIO_RIFLE,       new WeaponInfo(2,               50,         20,         21,           0,           21));
		info.put(ItemType.SHOCK_RIFLE,     new WeaponInfo(8,               50,         10,         45,           0,           45));
		info.put(ItemType.LINK_GUN,        new WeaponInfo(4,              220,         50,         30,           0,            9));
		info.put(ItemType.MINIGUN,         new WeaponInfo(5,              300,         50,          8,           0,           14));
		info.put(ItemType.FLAK_CANNON,     new WeaponInfo(8,               35,         20,        100,           0,          100));
		info.put(ItemType.ROCKET_LAUNCHER, new WeaponInfo(7,               30,          9,         90,           0,           90));
		info.put(ItemType.LIGHTNING_GUN,   new WeaponInfo(6,               40,         10,         70,           0,            0));
		
		addGeneralPref(ItemType.MINIGUN, true);
		addGeneralPref(ItemType.LINK_GUN, false);
		addGeneralPref(ItemType.ROCKET_LAUNCHER, true);
		addGeneralPref(ItemType.FLAK_CANNON, true);
		addGeneralPref(ItemType.LIGHTNING_GUN, true);
		addGeneralPref(ItemType.LINK_GUN, true);
		addGeneralPref(ItemType.SHOCK_RIFLE, true);
		addGeneralPref(ItemType.ASSAULT_RIFLE, true);
		addGeneralPref(ItemType.FLAK_CANNON, false);
		addGeneralPref(ItemType.ASSAULT_RIFLE, false);
		addGeneralPref(ItemType.BIO_RIFLE, true);
		addGeneralPref(ItemType.SHIELD_GUN, false);
		addGeneralPref(ItemType.SHIELD_GUN, true);
		
		// Ranges are added in increasing distance; the loop below treats the first and last as
		// melee and sniper and skips them.
		newPrefsRange(MELEE_RANGE).add(ItemType.FLAK_CANNON, true).add(ItemType.SHIELD_GUN, true).add(ItemType.SHIELD_GUN, false);
		newPrefsRange(CLOSE_RANGE).add(ItemType.FLAK_CANNON, true).add(ItemType.MINIGUN, true).add(ItemType.LINK_GUN, false);
		newPrefsRange(MEDIUM_RANGE).add(ItemType.ROCKET_LAUNCHER, true).add(ItemType.SHOCK_RIFLE, true).add(ItemType.FLAK_CANNON, true).add(ItemType.MINIGUN, true).add(ItemType.LINK_GUN, false).add(ItemType.LIGHTNING_GUN, true).add(ItemType.FLAK_CANNON, false);
		newPrefsRange(FAR_RANGE).add(ItemType.LIGHTNING_GUN, true).add(ItemType.SHOCK_RIFLE, true).add(ItemType.LINK_GUN, true);
		newPrefsRange(SNIPER_RANGE).add(ItemType.LIGHTNING_GUN, true);
		
		// only the close, medium and far ranges are tracked; melee and sniper are skipped
		for (int i = 1; i < prefs.size() - 1; ++i)
		{
			ArrayList<ItemType> list = new ArrayList<ItemType>();
			
			// Medium range names FLAK_CANNON twice, once per flag; contains() keeps one entry, so
			// positions count distinct weapons and a band is added to a weapon's ranges once. i-1
			// skips melee, so i=1 maps to Close.
			for (WeaponPref pref : prefs.get(i).getPrefs())
				if (!list.contains(pref.getWeapon()))
				{
					list.add(pref.getWeapon());
					info.get(pref.getWeapon()).ranges.add(rangeFor(i-1));
				}
			
			allWeaponsForRange.add(list);
			weaponsForRange.add(new ArrayList<ItemType>());
		}
		
		for (Map.Entry<ItemType,WeaponInfo> wp : info.entrySet())
		{
			// localRating is the weapon's best position across the three lists, or 100 if it is in
			// none. FLAK_CANNON is first at close range, so 0; MINIGUN is 1 at close and 3 at
			// medium, so 1; SHIELD_GUN appears only at melee, so 100.
			int rank = 100;
			for (int i = 0; i < allWeaponsForRange.size(); ++i)
			{
				int r = allWeaponsForRange.get(i).indexOf(wp.getKey());
				if (r != -1 && r < rank)
					rank = r;
			}
			wp.getValue().localRating = rank;
			
			// update() and the rating code look these states up without null checks, so every
			// weapon in info needs one.
			agentState.weapons.put(wp.getKey(), new WeaponState());
		}
	}

	public void update()
	{
		for (Map.Entry<ItemType, WeaponInfo> wp : info.entrySet())
		{
			ItemType weapon = wp.getKey();
			WeaponState state = agentState.weapons.get(weapon); 
			
			state.inInventory = weaponry.hasWeapon(weapon);
			state.primaryAmmo = weaponry.getPrimaryWeaponAmmo(weapon);
			state.secondaryAmmo = weaponry.getSecondaryWeaponAmmo(weapon);
		}
		
		hasWeaponForEveryRange = true;
		emptyRanges = 0;
		
		// Each band list is rebuilt in preference order on every call, so bestWeaponFor can take
		// the first entry as the best owned weapon.
		for (int i = 0; i < allWeaponsForRange.size(); ++i)
		{
			weaponsForRange.get(i).clear();
			
			for (ItemType weapon : allWeaponsForRange.get(i))
				if (agentState.weapons.get(weapon).inInventory)
					weaponsForRange.get(i).add(weapon);
			
			if (weaponsForRange.get(i).isEmpty())
			{
				hasWeaponForEveryRange = false;
				emptyRanges++;
			}
		}
	}
	
	public int indexFor(WeaponRange range)
	{
		switch(range)
		{
			case Close: return 0;
			case Medium: return 1;
			case Far: return 2;
			// None has no slot; with assertions disabled it yields -1, and a list lookup with that
			// index throws.
			case None: assert(false); return -1;
		}
		
		assert(false);
		return -1;
	}
	
	public final WeaponRange rangeFor(int i)
	{
		switch(i)
		{
			case 0: return WeaponRange.Close;
			case 1: return WeaponRange.Medium;
			case 2: return WeaponRange.Far;
		}
		
		assert(false);
		return WeaponRange.None;
	}
	
	public boolean hasWeaponFor(WeaponRange range)
	{
		return !weaponsForRange.get(indexFor(range)).isEmpty(); 
	}
	
	/**
	 * Ignores inventory and returns the band's top preference whether owned or not.
	 */
	public ItemType bestGlobalWeaponFor(WeaponRange range)
	{
		return allWeaponsForRange.get(indexFor(range)).get(0);
	}
	
	/**
	 * Gives null when update() found no owned weapon for the band, or before update() has run.
	 */
	public ItemType bestWeaponFor(WeaponRange range)
	{
		int index = indexFor(range);
		if (!weaponsForRange.get(index).isEmpty())
			return weaponsForRange.get(index).get(0);
		else
			return null;
	}
	
	public boolean hasWeaponForItsRanges(WeaponInfo info)
	{
		// A weapon listed for no band, such as SHIELD_GUN, passes with an empty loop.
		for (WeaponRange range : info.ranges)
			if (!hasWeaponFor(range))
				return false;
		
		return true;
	}
	
	public WeaponRange getRangeForDistance(double distance)
	{
		// Bounds are inclusive: 300 gives Close, 301 and 1400 give Medium, 1401 gives Far; Melee
		// and Sniper are never returned.
		if (distance <= CLOSE_RANGE) return WeaponRange.Close;
		else if (distance <= MEDIUM_RANGE) return WeaponRange.Medium;
		else return WeaponRange.Far;
	}
	
	public int getDistanceFor(WeaponRange range)
	{
		switch(range)
		{
			case Close: return CLOSE_RANGE;
			case Medium: return MEDIUM_RANGE;
			case Far: return FAR_RANGE;
			case None:	assert(false); return 0;
		}
		
		assert(false);
		return 0;
	}
	
	public double rateLoadedWeaponsFor(WeaponRange range)
	{
		double loadedWeapons = 0;
		
		for (ItemType weapon : weaponsForRange.get(indexFor(range)))
			if (agentState.weapons.get(weapon).primaryAmmo > 0)
			{
				// Each owned weapon with primary ammo adds fullness × (6 − localRating)/2 ×
				// globalRating/9. Only band weapons reach here, so localRating is at most 5 and
				// the middle factor lies between 0.5 and 3. Half full, localRating 0, globalRating
				// 9 gives 0.5 × 3 × 1 = 1.5.
				double weaponRate = (double)agentState.weapons.get(weapon).primaryAmmo / info.get(weapon).primaryMaxAmmo; // fullness 0-1
				weaponRate *= ((6d-(double)info.get(weapon).localRating) / 2d);
				weaponRate *= ((double)info.get(weapon).globalRating / 9d);
				loadedWeapons += weaponRate;
			}
		
		return loadedWeapons;
	}
	
	public double distanceTo(WeaponRange range, double distance)
	{
		// Gap from the band's nominal distance: Medium and 1000 give |1400 − 1000| = 400.
		return Math.abs(getDistanceFor(range) - distance);
	}
}
