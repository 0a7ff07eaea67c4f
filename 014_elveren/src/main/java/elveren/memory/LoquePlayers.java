package elveren.memory;

import cz.cuni.pogamut.Client.AgentBody;
import cz.cuni.pogamut.MessageObjects.DeleteFromBatch;
import cz.cuni.pogamut.MessageObjects.MessageObject;
import cz.cuni.pogamut.MessageObjects.MessageType;
import cz.cuni.pogamut.MessageObjects.Player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Logger;

import elveren.Main;
import elveren.util.LoqueListener;

/**
 * This class represents list of all players seen in game - visible and invisible.
 * 
 * It is part of LoqueMemory
 * - it is "Players" listener and processes received "Player" messages representing
 * players in game.
 * - it is "DeleteFromBatch" listener and removes "Player" according to batch flush.
 */
public class LoquePlayers {

	// access methods...
	
	/**
	 * Returns given player - this can be current player or invisible.
	 */
	public synchronized Player getPlayer(int ID) {
		Player player = allPlayersIDs.get(ID);
		// The clone keeps callers from changing the stored record. The result is null for an ID
		// never seen.
		return player == null ? null : (Player)player.clone();
	}

	/**
	 * Returns given player - this can be current player or invisible.
	 */
	public synchronized Player getPlayer(String UnrealID) {
		Player player = allPlayersUnrealIDs.get(UnrealID);
		return player == null ? null : (Player)player.clone();
	}

	/**
	 * This will return given player when he's visible for agent.
	 */
	public synchronized Player getVisiblePlayer(int ID) {
		Player player = visiblePlayersIDs.get(ID);
		return player == null ? null : (Player)player.clone();
	}

	/**
	 * This will return given player when he's visible for agent.
	 */
	public synchronized Player getVisiblePlayer(String UnrealID) {
		Player player = visiblePlayersUnrealIDs.get(UnrealID);
		return player == null ? null : (Player)player.clone();
	}

	/**
	 * If some players are visible by agent.
	 * 
	 * @return returns true when some player is visible.
	 */
	public synchronized boolean hasVisiblePlayers() {
		if (visiblePlayersIDs.size() > 0)
			return true;
		else
			return false;
	}

	/**
	 * If some enemy players are visible by agent.
	 * 
	 * @return returns true when some enemy is visible.
	 */
	public synchronized boolean hasVisibleEnemies() {
		if (visibleEnemiesIDs.size() > 0)
			return true;
		else
			return false;
	}

	/**
	 * Returns list of all visible players.
	 * 
	 * @return returns list of all visible players.
	 */
	public synchronized ArrayList<Player> getVisiblePlayers() {
		// The list holds copies in HashMap order, so the order of players is not fixed.
		ArrayList<Player> result = new ArrayList<Player>(visiblePlayersIDs.size());
		for (Player p : visiblePlayersIDs.values())
			result.add((Player)p.clone());
		return result;
	}

	/**
	 * Returns list of all visible enemies.
	 * 
	 * @return returns list of all visible enemies.
	 */
	public synchronized ArrayList<Player> getVisibleEnemies() {
		ArrayList<Player> result = new ArrayList<Player>(visibleEnemiesIDs.size());
		for (Player p : visibleEnemiesIDs.values())
			result.add((Player)p.clone());
		return result;
	}

	// lists of players

	/**
	 * List of all seen players by agent indexed by IDs. You have to update the visibility in robust way (with synchronization).
	 */
	private HashMap<Integer,Player> allPlayersIDs = new HashMap<Integer, Player>();

	/**
	 * List of all seen players by agent indexed by UnrealIDs. You have to update the visibility in robust way (with synchronization).
	 */
	private HashMap<String,Player> allPlayersUnrealIDs = new HashMap<String, Player>();

	/**
	 * List of all visible players by agent indexed by IDs.
	 */
	private HashMap<Integer,Player> visiblePlayersIDs = new HashMap<Integer, Player>();

	/**
	 * List of all visible players by agent indexed by UnrealIDs.
	 */
	private HashMap<String,Player> visiblePlayersUnrealIDs = new HashMap<String, Player>();
	
	/**
	 * List of all visible enemies by agent indexed by IDs.
	 */
	private HashMap<Integer,Player> visibleEnemiesIDs = new HashMap<Integer, Player>();

	/**
	 * List of all visible enemies by agent indexed by UnrealIDs.
	 */
	private HashMap<String,Player> visibleEnemiesUnrealIDs = new HashMap<String, Player>();
	
	// this is the local message listener
	private LoqueListener listener;

	private synchronized void  addPlayer(Player player) {
		// This checks the visible map, not the all-players map, so a player who was lost and then
		// seen again is logged as new again.
		if (this.visiblePlayersIDs.get(player.ID) == null) {
			log.config("Memory.Player.addPlayer(): see new player " + player.UnrealID);
		}
		
		// update players
		allPlayersIDs.put(player.ID, player);
		// The same Player object goes into both maps of a pair, so lookups by ID and by UnrealID
		// always return the same record.
		allPlayersUnrealIDs.put(player.UnrealID, player);

		// An invisible Player message only refreshes the all-players maps. Players leave the
		// visible maps only in removePlayer.
		if (player.visible) {
			visiblePlayersIDs.put(player.ID, player);
			visiblePlayersUnrealIDs.put(player.UnrealID, player);
			// The enemy test runs only for visible players, so every visible enemy is also in the
			// visible maps.
			if (memory.isEnemy(player)) {
				visibleEnemiesIDs.put(player.ID, player);
				visibleEnemiesUnrealIDs.put(player.UnrealID, player);
			}
		}
	}

	private synchronized void removePlayer(DeleteFromBatch msg) {
		// Batch deletions of other message types also reach this listener and are ignored here.
		if (msg.msgType != MessageType.PLAYER)
			return;
		
		// Players are never taken out of the all-players maps, so getPlayer still returns the last
		// known state of a player who is no longer visible.
		Player player = allPlayersIDs.get(msg.ID);
		if (player == null)
			return;
		
		// we have deleted it from visible ones?
		if (visiblePlayersIDs.remove(player.ID) != null) {
			visiblePlayersUnrealIDs.remove(player.UnrealID);
			// Enemy entries are cleared only inside this branch. That is enough because the enemy
			// maps are a subset of the visible maps.
			if (visibleEnemiesIDs.remove(player.ID) != null)
				visibleEnemiesUnrealIDs.remove(player.UnrealID);
			
			log.config("Memory.Player.removePlayer(): lost seen player " + player.UnrealID);
		}
	}

	/**
	 * This is the local class handling events.
	 */
	private class Listener extends LoqueListener {

		// PLAYERS

		private void msgPlayer(Player msg) {
			addPlayer(msg);
		}

		private void msgDeleteFromBatch(DeleteFromBatch msg) {
			removePlayer(msg);
		}

		@Override
		protected void processMessage(MessageObject msg) {
			switch (msg.type) {
			// PLAYERS
			case PLAYER:
				// This cast relies on the message type matching one of the types registered in the
				// constructor.
				msgPlayer((Player)msg);
				break;
			case DELETE_FROM_BATCH:
				msgDeleteFromBatch((DeleteFromBatch)msg);
				break;
			}
		}

		private Listener() {
			// PLAYERS
			body.addTypedRcvMsgListener(this, MessageType.PLAYER);
			body.addTypedRcvMsgListener(this, MessageType.DELETE_FROM_BATCH);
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
	public LoquePlayers(Main main, LoqueMemory memory) {
		this.main = main;
		this.memory = memory;

		// The body must be assigned before the Listener is created, because the Listener's
		// constructor registers on it.
		body = main.getBody();
		log = main.getLogger();

		// creates listener
		listener = new Listener();
	}

}
