package elveren.memory;

import cz.cuni.pogamut.Client.AgentBody;
import cz.cuni.pogamut.MessageObjects.BotKilled;
import cz.cuni.pogamut.MessageObjects.MessageObject;
import cz.cuni.pogamut.MessageObjects.MessageType;
import cz.cuni.pogamut.MessageObjects.Player;
import cz.cuni.pogamut.MessageObjects.PlayerKilled;
import cz.cuni.pogamut.MessageObjects.Self;
import cz.cuni.pogamut.MessageObjects.Spawn;
import cz.cuni.pogamut.MessageObjects.Triple;

import java.util.logging.Logger;

import elveren.Main;
import elveren.util.LoqueListener;

/**
 * This class represents current agent's player in game.
 * 
 * It is part of LoqueMemory
 * - it is "Self" listener and processes received "Self" message representing
 * current agent in game.
 */
public class LoqueSelf {

	/**
	 * This is null until the first Self message arrives. Only the two ammo getters check for that.
	 * Every other accessor, hasID included, needs a Self message first.
	 */
	private Self selfMsg;

	public static final int TEAM_RED = 0;
	public static final int TEAM_BLUE = 1;
	public static final int TEAM_GREEN = 2;
	public static final int TEAM_GOLD = 3;
	public static final int TEAM_NONE = 255;

	// ACCESS METHODS

	public int getID() { return selfMsg.ID; }
	public boolean hasID(int ID) { return selfMsg.ID == ID; } 

	public String getUnrealID() { return selfMsg.UnrealID; } 
	public boolean hasUnrealID(String UnrealID) { return selfMsg.UnrealID.equals(UnrealID); }

	public String getName() { return selfMsg.name; }

	public int getTeam() { return selfMsg.team; }
	/**
	 * TEAM_NONE never counts as the same team, even when this agent's own team is TEAM_NONE. For
	 * example, own team 255 asked about 255 gives false.
	 */
	public boolean hasSameTeam(int team) { return team != LoqueSelf.TEAM_NONE && team == selfMsg.team; }
	
	public Triple getLocation() { return selfMsg.location; }
	public double getSpaceDistance(Triple location) { return Triple.distanceInSpace(location, selfMsg.location); }
	public double getPlanarDistance(Triple location) { return Triple.distanceInPlane(location, selfMsg.location); }
	/**
	 * This is the absolute height gap. For example, target z 100 and own z 250 give 150.
	 */
	public double getVerticalDistance(Triple location) { return location.z >= selfMsg.location.z ? location.z - selfMsg.location.z : selfMsg.location.z - location.z; }
	/**
	 * This is signed, positive when the target is higher. The same numbers give -150.
	 */
	public double getVerticalDifference(Triple location) { return location.z - selfMsg.location.z; }

	public Triple getRotation() { return selfMsg.rotation; }
	
	public Triple getVelocity() { return selfMsg.velocity; }

	public int getHealth() { return selfMsg.health; }
	public int getArmor() { return selfMsg.armor; }
	/**
	 * The cast drops the fractional part, so 42.9 becomes 42.
	 */
	public int getAdrenaline() { return (int)selfMsg.adrenaline; }
	
	public String getWeaponUnrealID() { return selfMsg.weapon; }
	
	// ammo is taken from the last "Self" message, -1 when none arrived yet
	public int getCurrentAmmo() {
		if (selfMsg == null)
			return -1;
		else
			return selfMsg.currentAmmo; 
	}
	
	// alt ammo is taken from the last "Self" message, -1 when none arrived yet
	public int getCurrentAltAmmo() {
		if (selfMsg == null)
			return -1; 
		else
			return selfMsg.currentAltAmmo;
	}
	
	public boolean isShooting() { return selfMsg.shooting; }
	/**
	 * Any positive altFiring value counts as alt-shooting.
	 */
	public boolean isAltShooting() { return selfMsg.altFiring > 0; }

	// statistics
	
	private int totalKills = 0;

	public int getTotalKills() { return totalKills; }

	private int totalDeaths = 0;

	public int getTotalDeaths() { return totalDeaths; }

	private int totalSuicides = 0;

	public int getTotalSuicides() { return totalSuicides; }

	private int totalCombats = 0;

	public int getTotalCombats() { return totalCombats; }

	public void incTotalCombats() { ++totalCombats; }
	
	// LOCAL ATTRIBUTES AND METHODS

	private int nameNumber =  (int)(Math.random()*9 + 1);

	// builds the bot's name with kill statistics
	private void updateAgentName() {
		String agentName = "player716";

		if (main.optionInfoInName) {
			if (totalCombats > 0)
				agentName += ", " + (totalKills*10000/totalCombats)/100.0 + "%";
			agentName += ", " + totalKills + "/" + totalSuicides + "/" + totalCombats;
			main.setName(agentName);
		}
	}

	// this is the local message listener
	private LoqueListener listener;

	/**
	 * This is the local class handling events.
	 */
	private class Listener extends LoqueListener {

		private void msgSelf(Self msg) {
			// The whole reference is replaced, so the accessors always read the latest Self
			// message.
			selfMsg = msg;
		}

		private void msgSpawn(Spawn msg) {
			// change NAME INFO information!!!
			updateAgentName();
		}

		private void msgPlayerKilled(PlayerKilled msg) {
			// Only frags where this agent is the killer are counted.
			if (hasID(msg.killerID)) {
				++totalKills;
				// This is null for a player never seen, so the log prints "null".
				Player info = memory.players.getPlayer(msg.playerID);
				String name = info == null ? "null" : info.name;
				log.severe("Self.Listener: FRAGED " + name + ", id " + msg.playerID + ", total kills " + totalKills);
			}
		}

		private void msgBotKilled(BotKilled msg) {
			// A BotKilled whose killer is this agent counts as a suicide. Any other BotKilled
			// counts as a death.
			if (hasID(msg.killerID)) {
				++totalSuicides;
				Player info = memory.players.getPlayer(msg.killerID);
				String name = info == null ? "null" : info.name;
				log.severe("Self.Listener: SUICIDE by " + name + ", id " + msg.killerID + ", total suicides " + totalSuicides);
			} else {
				++totalDeaths;
				Player info = memory.players.getPlayer(msg.killerID);
				String name = info == null ? "null" : info.name;
				log.severe("Self.Listener: RIPPED by " + name + ", id " + msg.killerID + ", total deaths " + totalDeaths);
			}
		}
		
		@Override
		protected void processMessage(MessageObject msg) {
			switch (msg.type) {
			case SELF:
				msgSelf((Self)msg);
				break;

			case SPAWN:
				msgSpawn((Spawn)msg);
				break;

			case PLAYER_KILLED:
				msgPlayerKilled((PlayerKilled)msg);
				break;
				
			case BOT_KILLED:
				msgBotKilled((BotKilled)msg);
				break;
			}
		}

		private Listener() {
			// BASIC
			body.addTypedRcvMsgListener(this, MessageType.SELF);
			body.addTypedRcvMsgListener(this, MessageType.SPAWN);
			body.addTypedRcvMsgListener(this, MessageType.PLAYER_KILLED);
			body.addTypedRcvMsgListener(this, MessageType.BOT_KILLED);
		}

	}

	
	// LOCAL ATTRIBUTES...
	
	/**
	 * Reference to main bot's class where the log variable is stored.
	 */
	protected Main main;

	/**
	 * Reference to agent's memory.
	 */
	protected LoqueMemory memory;

	/**
	 * Reference to AgentBody.
	 */
	protected AgentBody body;

	/**
	 * Reference to log.
	 */
	protected Logger log;

	/**
	 * Creates new instance of this class.
	 * 
	 * @param main main bot's class where log is stored
	 * @param memory is the parent component
	 */
	public LoqueSelf(Main main, LoqueMemory memory) {
		this.main = main;
		this.memory = memory;

		// The body must be set before the Listener registers on it.
		body = main.getBody();
		log = main.getLogger();

		// creates listener
		listener = new Listener();
	}

}
