/*
 * Stores combat records per weapon type, counts them, condenses them into WeaponStat summaries and
 * writes both to text files. addRecord maps a weapon class name to an ItemType and appends the
 * record, getLeastUsed reads the counts to pick the least recorded type, processRecords rebuilds
 * the stats from all records, and the two save methods write one file per type and one stats file
 * per episode. The folder string is put directly in front of file names, so it needs its own
 * trailing separator.
 */
package elveren.learn;

import cz.cuni.pogamut.MessageObjects.ItemType;

import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.AbstractList;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

import elveren.util.LoqueWeaponInfo;

public class WeaponTable {

	/**
	 * Records per type in arrival order; processRecords relies on that order to find each record's
	 * predecessor.
	 */
	private AbstractMap<ItemType, AbstractList<Record>> weapons = new HashMap<ItemType, AbstractList<Record>>();
	/**
	 * Holds one less than the number of records, because the first record for a type stores 0;
	 * getLeastUsed also treats a missing type as 0.
	 */
	private AbstractMap<ItemType, Integer> usage = new HashMap<ItemType, Integer>();
	private AbstractMap<ItemType, WeaponStat> stats = new HashMap<ItemType, WeaponStat>();
	
	private String folder;
	
	/**
	 * Null entries are skipped, and the strict comparison gives ties to the earliest entry: usage
	 * {A:3} with [A, B] returns B at 0. Returns null for an empty or all-null array.
	 */
	public ItemType getLeastUsed(ItemType [] chooseFrom) {
		int minUsage = Integer.MAX_VALUE;
		ItemType chosenType = null;
		for (ItemType type : chooseFrom ) {
			if (type == null) continue;
			
			int u = 0;
			if (this.usage.containsKey(type))
				u = this.usage.get(type);
			
			if (u < minUsage) {
					minUsage = u;
					chosenType = type;
			}
		}
		
		return chosenType;
	}
	
	/**
	 * Names are compared exactly; an unknown name returns here without storing the record or
	 * changing usage.
	 */
	public void addRecord(String weapon, Record record) {
		ItemType type = null;
		if (weapon.equals("XWeapons.ShieldGun"))
			type = ItemType.SHIELD_GUN;
		if (weapon.equals("XWeapons.AssaultRifle"))
			type = ItemType.ASSAULT_RIFLE;
		if (weapon.equals("XWeapons.BioRifle"))
			type = ItemType.BIO_RIFLE;
		if (weapon.equals("XWeapons.ShockRifle"))
			type = ItemType.SHOCK_RIFLE;
		if (weapon.equals("XWeapons.LinkGun"))
			type = ItemType.LINK_GUN;
		if (weapon.equals("XWeapons.Minigun"))
			type = ItemType.MINIGUN;
		if (weapon.equals("XWeapons.FlakCannon"))
			type = ItemType.FLAK_CANNON;
		if (weapon.equals("XWeapons.RocketLauncher"))
			type = ItemType.ROCKET_LAUNCHER;
		if (weapon.equals("XWeapons.SniperRifle"))
			type = ItemType.SNIPER_RIFLE;
		if (weapon.equals("XWeapons.Redeemer"))
			type = ItemType.REDEEMER;
		if (type == null) return;
		
		if (!weapons.containsKey(type)) {
			weapons.put(type, new LinkedList<Record>());
		}
		weapons.get(type).add(record);
		if (usage.containsKey(type)) {
			int used = usage.get(type);
			used++;
			usage.put(type, used);
		}
		else {
			usage.put(type, 0);
		}
		
	}

	public void saveRecords(int episode) {
		String filename="";
		// Both iterators walk the same unmodified HashMap, so values and keys come out in matching
		// order and each list is paired with its own type.
		Iterator<AbstractList<Record>> it=weapons.values().iterator();
		Iterator<ItemType> itit=weapons.keySet().iterator();
		while(it.hasNext()){
			AbstractList<Record> records=it.next();
			ListIterator<Record> lit=records.listIterator();
			// For example folder + SHIELD_GUN-style type text + episode 3 + ".txt"; an existing
			// file of that name is overwritten.
			filename=folder+itit.next()+episode+".txt";
			try{
				PrintWriter out = new PrintWriter(new BufferedWriter(
				new FileWriter(filename)));
				while(lit.hasNext()){
					Record rec = lit.next();
					out.println(rec.toString());
				}
				out.close();
			}catch(EOFException e){
			  System.err.println("End of stream");
			}catch(IOException ex){ex.printStackTrace();}
		}
		
	}

	public void processRecords() {
		// Loops over every ItemType, but only types with records get a stat; each call replaces
		// the entries from the previous call.
		ItemType[] itemTypes = ItemType.values();
		for (ItemType type : itemTypes) {
			boolean priEfDistKnown = false;
			boolean altEfDistKnown = false;
			double sumPriDamage = 0;
			double sumPriSelfDamage = 0;
			double sumPriWeightedDistance = 0;
			double sumPriSplashRadius = 0;
			double sumAltDamage = 0;
			double sumAltSelfDamage = 0;
			double sumAltWeightedDistance = 0;
			double sumAltSplashRadius = 0;
			int totalPriHits = 0;
			int totalAltHits = 0;
			int numOfPriHits = 0;
			int numOfAltHits = 0;
			int numOfPriSelfHits = 0;
			int numOfAltSelfHits = 0;
			WeaponStat stat = new WeaponStat(type.toString());
			AbstractList<Record> recordsList = weapons.get(type);
			if (recordsList == null) continue;
			
			Record[] records=recordsList.toArray(new Record[0]);

			// Each record may be averaged with its predecessor; the first record has none.
			for (int i=0; i<records.length; i++) {
				// Records without damage either way add nothing, yet they can still be
				// records[i-1] for the next record.
				if(records[i].damage==0 && records[i].selfDamage==0) continue;
				
				double distance = 0;
				
				// a record not directly following the previous one is measured on its own
				boolean first=i==0 || records[i].time!=records[i-1].time+1;
				// Neighbour example: times 5 and 6 with distances 401 and 600 give (401+600)/2 =
				// 500 by integer division; if either distance is -1 the distance stays 0.
				if(first) {
					boolean wall  = records[i].distance==-1;
					if(!wall) distance=records[i].distance;
				}
				else {
					boolean wall2  = (records[i].distance==-1)||(records[i-1].distance==-1);
					if(!wall2) distance=(records[i].distance+records[i-1].distance)/2;
				}	
		
				if(records[i].altFiring) {
					if (records[i].damage > 0) {
						sumAltDamage += records[i].damage;
						numOfAltHits++;
					}
					//adjust new effective distance 
					if((records[i].damage>LoqueWeaponInfo.minorTreshold) && (distance>stat.altEffectiveDistance))
						{
						stat.altEffectiveDistance=distance;
						altEfDistKnown = true;
					}
					// Feeds the damage-weighted mean distance: hits of 30 at 400 and 10 at 800
					// give (12000+8000)/40 = 500.
					sumAltWeightedDistance += records[i].damage * distance;
					// Sums damage points, not hit counts, as the divisor for the weighted mean.
					totalAltHits += records[i].damage;
					if(distance>stat.altMaxRange) stat.altMaxRange=distance;
					if(records[i].selfDamage > 0) {
						sumAltSelfDamage += records[i].selfDamage;
						sumAltSplashRadius += distance;
						numOfAltSelfHits++;
					}
					
				}
				else {
					if (records[i].damage > 0) {
						sumPriDamage += records[i].damage;
						numOfPriHits++;
					}
					if((records[i].damage>LoqueWeaponInfo.minorTreshold) && (distance>stat.priEffectiveDistance)) {
						stat.priEffectiveDistance=distance;
						priEfDistKnown = true;
					}
					sumPriWeightedDistance += records[i].damage * distance;
					totalPriHits += records[i].damage;
					if(distance>stat.priMaxRange) stat.priMaxRange=distance;
					if(records[i].selfDamage > 0) {
						sumPriSelfDamage += records[i].selfDamage;
						sumPriSplashRadius += distance;
						numOfPriSelfHits++;
					}
				}
			}
			// An average replaces the WeaponStat default only after at least 3 hits, e.g. 20, 25
			// and 30 give 25.
			if (numOfAltHits >= 3) stat.altDamage=(int) Math.round(sumAltDamage/numOfAltHits);
			// Computed with no minimum count; with zero hits the double division gives NaN, and
			// Math.round turns that into 0.
			stat.altIdealCombatRange = (int) Math.round(sumAltWeightedDistance / totalAltHits);
			if(numOfAltSelfHits>=3) stat.altSelfDamage=(int) Math.round(sumAltSelfDamage/numOfAltSelfHits);
			stat.altSplashRadius = (int) Math.round(sumAltSplashRadius / numOfAltSelfHits);
			// 2000.0 is used when no hit above minorTreshold raised the effective distance.
			if(!altEfDistKnown) stat.altEffectiveDistance=2000.0;
			if (numOfPriHits >= 3) stat.priDamage=(int) Math.round(sumPriDamage/numOfPriHits);
			stat.priIdealCombatRange=(int) Math.round(sumPriWeightedDistance/totalPriHits);
			if(numOfPriSelfHits>=3) stat.priSelfDamage=(int) Math.round(sumPriSelfDamage/numOfPriSelfHits);
			stat.priSplashRadius=(int) Math.round(sumPriSplashRadius/numOfPriSelfHits);
			if(!priEfDistKnown) stat.priEffectiveDistance=2000.0;
			// Since && binds tighter than ||, a weapon is minor when both average damages fall
			// below the threshold or both self-damage averages exceed 50.
			stat.minorWeapon = stat.priDamage < LoqueWeaponInfo.minorTreshold && stat.altDamage < LoqueWeaponInfo.minorTreshold ||
								stat.priSelfDamage > 50 && stat.altSelfDamage > 50;
			stats.put(type, stat);
		}
		
	}
	
		/**
		 * Writes one line per computed stat in ItemType order; the two File objects only print
		 * absolute paths to standard output and create nothing.
		 */
		public void saveStats(int episode) {
			String filename=folder+"weapon_info"+episode+".txt";
		  	try{
		  			PrintWriter out = new PrintWriter(new BufferedWriter(
				         new FileWriter(filename)));
		  			for(ItemType it : ItemType.values()) {
		  				WeaponStat stat=stats.get(it);
		  				if(stat!=null) out.println(stat.toString());
		  			}
		  			File f = new File(folder + "testfile");
		  			System.out.println(f.getAbsolutePath());
		  			
		  			f = new File("testfile2");
		  			System.out.println(f.getAbsolutePath());
		  			
		  			out.close();
	        }catch(EOFException e){
	            System.err.println("End of stream");
	        }catch(IOException ex){ex.printStackTrace();}
		}
		
	/**
	 * The folder is used as given for every file this table writes.
	 */
	public WeaponTable(String outputFolder) {
		folder = outputFolder;
	}
}
