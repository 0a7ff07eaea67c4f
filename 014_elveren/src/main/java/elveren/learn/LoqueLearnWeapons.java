/*
 * Gathers combat observations for a game bot and picks weapons by how seldom each one has been
 * recorded. A Listener subscribes to six message types on the agent body and writes into the
 * shared currentRecord. refresh hands that record to the WeaponTable under curWeapon and starts a
 * new one seeded with the current ammo. A weapon change calls refresh before curWeapon is
 * switched, so the finished record goes to the weapon that produced it. processResults writes the
 * raw records, computes statistics and writes them, in that order. chooseWeapon passes the usable
 * weapon types to the table and returns the matching AddWeapon.
 */
package elveren.learn;

import cz.cuni.pogamut.Client.AgentBody;
import cz.cuni.pogamut.MessageObjects.AddWeapon;
import cz.cuni.pogamut.MessageObjects.BotDamaged;
import cz.cuni.pogamut.MessageObjects.ChangedWeapon;
import cz.cuni.pogamut.MessageObjects.HearNoise;
import cz.cuni.pogamut.MessageObjects.ItemType;
import cz.cuni.pogamut.MessageObjects.MessageObject;
import cz.cuni.pogamut.MessageObjects.MessageType;
import cz.cuni.pogamut.MessageObjects.Player;
import cz.cuni.pogamut.MessageObjects.PlayerDamaged;
import cz.cuni.pogamut.MessageObjects.Self;

import java.util.ArrayList;
import java.util.logging.Logger;

import elveren.Main;
import elveren.memory.LoqueMemory;
import elveren.util.LoqueListener;

public class LoqueLearnWeapons {
	
	/**
	 * Owns every record and usage count; this class only feeds it.
	 */
	private WeaponTable weaponTab;
	/**
	 * Record for the current time slice; listener callbacks, startShoot and stopShoot all change
	 * this one object until refresh replaces it.
	 */
	private Record currentRecord;
	/**
	 * Weapon class name as sent in ChangedWeapon; WeaponTable maps it to an ItemType and drops
	 * names it does not know.
	 */
	private String curWeapon;
	
	private LoqueListener listener;
	
	protected Main main;
	protected AgentBody body;
	protected LoqueMemory memory;
	protected Logger log;
	
	private class Listener extends LoqueListener {

		/**
		 * Damage adds up over several messages, but the type keeps only the last one seen.
		 */
		private void msgBotDamaged(BotDamaged msg) {
			currentRecord.selfDamage+=msg.damage;
			currentRecord.selfDamageType=msg.damageType;
		}

		private void msgChangedWeapon(ChangedWeapon msg) {
			// The new record keeps the closing record's time stamp.
			refresh(currentRecord.time);
			curWeapon=msg.cls;
		}

		private void msgHearNoise(HearNoise msg) {
			currentRecord.noise=true;
		}

		private void msgPlayer(Player msg) {
			// Running pairwise mean: a stored 400 and a sighting at 600 give 500, and a later 800
			// then gives 650, so recent sightings weigh more. A value of -1 means no player seen
			// yet.
			int d=(int) memory.self.getSpaceDistance(msg.location);
			if(currentRecord.distance>=0) 
				currentRecord.distance=(currentRecord.distance+d)/2;
			else 
				currentRecord.distance=d;
		}
		
		

		private void msgPlayerDamaged(PlayerDamaged msg) {
			if(msg.hitID != memory.self.getID()) // possible self damage from splash damage
				{
				currentRecord.damage+=msg.damage;
				currentRecord.damageType=msg.damageType;
			}
		}

		private void msgSelf(Self msg) {
			// Once set, altFiring stays true for the rest of the record, even if later Self
			// messages report zero.
			if(msg.altFiring != 0)
				currentRecord.altFiring=true;
			//is the updated ammo again val or is the previous one?
			currentRecord.ammo=msg.currentAmmo;
			currentRecord.altAmmo=msg.currentAltAmmo;
		}

		@Override
		protected void processMessage(MessageObject obj) {
			// Only the six types registered in the constructor reach this switch; any other type
			// would fall through untouched.
			switch(obj.type)
			{
			case SELF:
				msgSelf((Self)obj);
				break;
			case PLAYER:
				msgPlayer((Player)obj);
				break;
			case PLAYER_DAMAGED:
				msgPlayerDamaged((PlayerDamaged)obj);
				break;
			case CHANGED_WEAPON:
				msgChangedWeapon((ChangedWeapon)obj);
				break;
			case BOT_DAMAGED:
				msgBotDamaged((BotDamaged)obj);
				break;
			case HEAR_NOISE:
				msgHearNoise((HearNoise)obj);
				break;
			}
		}
		
		
		/**
		 * Uses the outer body field, so body must be assigned before the Listener is created, as
		 * the constructor does.
		 */
		private Listener() {
			body.addTypedRcvMsgListener(this,MessageType.SELF);
			body.addTypedRcvMsgListener(this,MessageType.PLAYER);
			body.addTypedRcvMsgListener(this,MessageType.PLAYER_DAMAGED);
			body.addTypedRcvMsgListener(this,MessageType.CHANGED_WEAPON);
			body.addTypedRcvMsgListener(this,MessageType.BOT_DAMAGED);
			body.addTypedRcvMsgListener(this,MessageType.HEAR_NOISE);
		}
		
	}
	
	/**
	 * Sets the firing mode to the requested one, replacing whatever a Self message set earlier.
	 */
	public void startShoot(boolean alt) {
		currentRecord.startShoot=true;
		currentRecord.altFiring=alt;
	}
	
	public void stopShoot() {
		currentRecord.stopShoot=true;
	}
	
	/**
	 * processRecords averages two records only when their times differ by exactly one, so the time
	 * given here decides which records count as neighbours.
	 */
	public void refresh(int time) {
		weaponTab.addRecord(curWeapon, currentRecord);
		currentRecord = new Record();
		currentRecord.ammo=memory.self.getCurrentAmmo();
		currentRecord.altAmmo=memory.self.getCurrentAltAmmo();
		currentRecord.time=time;
	}
	
	/**
	 * saveStats writes the stats map that processRecords fills, so this order must be kept.
	 */
	public void processResults(int episode) {	
		weaponTab.saveRecords(episode);
		weaponTab.processRecords();
		weaponTab.saveStats(episode);
	}
	
	public AddWeapon chooseWeapon(ArrayList<AddWeapon> weapons) {
		//FIXME: based on statistics
		ItemType[] types = new ItemType[weapons.size()];
		// types runs parallel to weapons; a weapon with at most one round in both modes, e.g. 1
		// and 0, becomes null and getLeastUsed skips it.
		int i=0;
		for(AddWeapon aw : weapons) {
			if(aw.currentAmmo<=1 && aw.currentAltAmmo<=1)
				types[i]=null;
			else
				types[i]=aw.getWeaponType();
			i++;
		}
		ItemType selectedType = weaponTab.getLeastUsed(types);
		for(AddWeapon aw : weapons) {
			if(aw.getWeaponType().equals(selectedType)) {
				return aw;
			}
		}
		// Reached when every weapon was excluded, since getLeastUsed then returns null and no type
		// equals it.
		return null;
	}
	
	
	public LoqueLearnWeapons(Main main, LoqueMemory _memory, String folder) {
	  	this.main = main;
		body = main.getBody();
		log = main.getLogger();
		listener = new Listener();
		memory = _memory;
		curWeapon="XWeapons.AssaultRifle";//needs to be set first, otherwise problems with nullpointer
		weaponTab = new WeaponTable(folder);
		currentRecord = new Record();
	}
}
