/*
 * Keeps short-lived sense flags for the bot: wall collision, damage taken, a visible enemy and an
 * incoming projectile. Each flag is an int countdown. The inner listener, registered on the agent
 * body when this object is built, sets a counter when its message arrives. fadeAllOut lowers every
 * counter by one, and the query methods report true while a counter is above zero. Spawning clears
 * all flags, and a kill made by this bot clears the combat flags.
 */
package elveren.memory;

import cz.cuni.pogamut.Client.AgentBody;
import cz.cuni.pogamut.MessageObjects.BotDamaged;
import cz.cuni.pogamut.MessageObjects.IncommingProjectile;
import cz.cuni.pogamut.MessageObjects.MessageObject;
import cz.cuni.pogamut.MessageObjects.MessageType;
import cz.cuni.pogamut.MessageObjects.Player;
import cz.cuni.pogamut.MessageObjects.PlayerKilled;
import cz.cuni.pogamut.MessageObjects.Spawn;
import cz.cuni.pogamut.MessageObjects.Triple;
import cz.cuni.pogamut.MessageObjects.WallCollision;

import java.util.logging.Logger;

import elveren.Main;
import elveren.util.LoqueListener;

public class LoqueSenses {
	
	
	// ==== COLLISION ====
	
	private int collision = 0;
	
	private synchronized void heatColliding(Triple location, Triple normal){
		
		// The counter is set to 3, so an unread collision stays reported for up to three
		// fadeAllOut calls.
		collision = 3;
	}
	
	public synchronized boolean isColliding(){
		
		boolean result = (collision>0);
		// Reading clears the flag, so each collision is reported true by at most one isColliding
		// call.
		collision = 0;
		return result;
	}

	
	// ==== DAMAGE ====
	
	private int beingDamaged = 0;
	
	private synchronized void heatBeingDamaged(String type, int instigator){
		// The hold time scales with logic frequency. With logicFrequency 10, (int)(7.0)+1 gives 8
		// fades, so about 0.7 of a second of logic ticks. The +1 keeps it at least 1 even when
		// frequency rounds down to zero.
		beingDamaged = (int)(main.logicFrequency * 0.7)+1;
	}
	
	public synchronized boolean isBeingDamaged(){
		if (beingDamaged>0)
			return true;
		return false;
	}
	
	
	// ==== COMBAT ====
	
	private int enemiesNearby = 0;
	
	private synchronized void heatEnemiesNearby(Player enemy){

		enemiesNearby = (int)(main.logicFrequency * 0.7)+1;
	}
	
	public synchronized boolean seeEnemiesNearby(){
		if (enemiesNearby>0)
			return true;
		return false;
	}

	
	// ==== PROJECTILES ====
	
	private int incomingProjectile = 0;
	
	private synchronized void heatIncomingProjectile(Triple origin, Triple direction, double time, double splash){
		incomingProjectile = (int)(main.logicFrequency * 0.7)+1;
	}
	
	public synchronized boolean seeIncomingProjectile(){
		if (incomingProjectile>0)
			return true;
		return false;
	}
	
	
	// =======================================
	
	protected synchronized void fadeAllOut(){
		// There is no floor, so counters keep falling below zero once idle. Every check uses > 0,
		// so any non-positive value means off, and the next heat call resets it.
		collision--;
		beingDamaged--;
		enemiesNearby--;
		incomingProjectile--;
	}
	
	private synchronized void killAll(){
		collision = 0;
		beingDamaged = 0;
		enemiesNearby = 0;
		incomingProjectile = 0;
	}
	
	/**
	 * Collision is left untouched because it is not part of combat state.
	 */
	private synchronized void killCombat(){
		beingDamaged = 0;
		enemiesNearby = 0;
		incomingProjectile = 0;
	}
	
	
	// =======================================
	
	
	private class Listener extends LoqueListener{

		private void msgSpawn(Spawn msg){
			killAll();
		}
		
		private void msgPlayerKilled(PlayerKilled msg){
			// The flags are cleared only when this bot is the killer; other players' kills leave
			// them unchanged.
			if (memory.self.hasID(msg.killerID))
				killCombat();
		}
		
		private void msgWallCollision(WallCollision msg){
			heatColliding(msg.location, msg.normal);
		}
		
		private void msgBotDamaged(BotDamaged msg){
			heatBeingDamaged(msg.damageType, msg.idInstigator);
		}
		
		private void msgPlayer(Player msg){
			if (memory.isEnemy(msg))
				heatEnemiesNearby(msg);
		}
		
		private void msgIncommingProjectile(IncommingProjectile msg){
			heatIncomingProjectile(msg.origin, msg.direction, msg.time, msg.damageRadius);
		}
		
		@Override
		protected void processMessage(MessageObject msg) {
			// Message types not listed are ignored. Each cast relies on the message type matching
			// its class.
			switch(msg.type){
				case PLAYER: msgPlayer((Player)msg); break;
				case INCOMMING_PROJECTILE: msgIncommingProjectile((IncommingProjectile)msg); break;
				case PLAYER_KILLED: msgPlayerKilled((PlayerKilled)msg); break;
				case SPAWN: msgSpawn((Spawn)msg); break;
				case WALL_COLLISION: msgWallCollision((WallCollision)msg); break;
				case BOT_DAMAGED: msgBotDamaged((BotDamaged)msg); break;
			}
		}
		
		/**
		 * The constructor runs after body is assigned in the outer constructor, which the
		 * registration calls need.
		 */
		private Listener(){
			body.addTypedRcvMsgListener(this, MessageType.SPAWN);
			body.addTypedRcvMsgListener(this, MessageType.PLAYER_KILLED);
			body.addTypedRcvMsgListener(this, MessageType.WALL_COLLISION);
			body.addTypedRcvMsgListener(this, MessageType.BOT_DAMAGED);
			body.addTypedRcvMsgListener(this, MessageType.PLAYER);
			body.addTypedRcvMsgListener(this, MessageType.INCOMMING_PROJECTILE);
		}
	}
	
	private LoqueListener listener;
	
	/**
	 * Reference on bot main class.
	 */
	protected Main main;
	
	/**
	 * Reference on bot memory.
	 */
	protected LoqueMemory memory;
	
	/**
	 * Reference on bot body.
	 */
	protected AgentBody body;
	
	/**
	 * Reference on logger.
	 */
	protected Logger log;
	
	public LoqueSenses(Main main, LoqueMemory memory){
		this.main = main;
		this.memory = memory;
		body = main.getBody();
		log = main.getLogger();
		// The listener is created last so that body, main and memory are already set when it
		// registers.
		listener = new Listener();
	}

	
	@Override
	public String toString(){
		return "collision "+collision+"\n"+
			   " beingDamaged "+beingDamaged+"\n"+
			   " enemiesNearby "+enemiesNearby+"\n"+
			   " incomingProjectile "+incomingProjectile;
	}
}
