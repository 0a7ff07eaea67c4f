package elveren.drives;

import cz.cuni.pogamut.MessageObjects.AddAmmo;
import cz.cuni.pogamut.MessageObjects.AddWeapon;
import cz.cuni.pogamut.MessageObjects.ChangedWeapon;
import cz.cuni.pogamut.MessageObjects.MessageObject;
import cz.cuni.pogamut.MessageObjects.MessageType;
import cz.cuni.pogamut.MessageObjects.Player;
import cz.cuni.pogamut.MessageObjects.Spawn;
import cz.cuni.pogamut.MessageObjects.Triple;

import java.util.ArrayList;

import elveren.Main;
import elveren.body.LoqueRunner;
import elveren.body.LoqueTravel;
import elveren.memory.LoqueMemory;
import elveren.util.LoqueListener;
import elveren.util.LoqueWeaponInfo;

/**
 * Inherits from LoqueCombatBase and implements get-on-the-killing-field functionality.
 */
public class LoqueCombat extends LoqueCombatBase
{
	//
	// CIL/BLACK_BOARD
	//

	protected LoquePursue pursue;
	
	protected LoqueTravel travel;
	
	/** Our trusted runner. */
	private LoqueRunner runner;


	private class Listener
	  extends LoqueListener
	{
		private void msgSpawn(Spawn msg)
		{
			// A spawn only flags the reset, and the next doLogic() drops the old target before
			// choosing a new one.
			killCombat();
		}
		
		private void msgAddAmmo(AddAmmo msg)
		{
			considerRearm(memory.inventory.getWeapon(msg.weaponType));
		}
		
		private void msgAddWeapon(AddWeapon msg)
		{
			if (msg.ID != 0) 
			{
				considerRearm(msg);
			}
		}
		
		private void msgChangedWeapon(ChangedWeapon msg)
		{
			log.config("Combat.Listener: changed to "+msg.cls);
		}


		protected void processMessage(MessageObject msg)
		{
			switch (msg.type) {
			case ADD_AMMO: 
				msgAddAmmo((AddAmmo)msg);
				return;
			case ADD_WEAPON:
				msgAddWeapon((AddWeapon)msg);
				return;
			case CHANGED_WEAPON:
				msgChangedWeapon((ChangedWeapon)msg);
				return;
			case SPAWN:
				msgSpawn((Spawn)msg);
				return;
			}
		}

		
		private Listener()
		{
			body.addTypedRcvMsgListener(this, MessageType.SPAWN);
			body.addTypedRcvMsgListener(this, MessageType.ADD_WEAPON);
			body.addTypedRcvMsgListener(this, MessageType.ADD_AMMO);
			body.addTypedRcvMsgListener(this, MessageType.CHANGED_WEAPON);
		}
	}
	
	/** Message listener. */
	private LoqueListener listener;

	//
	//PRIVATE
	//

	/** 
	 * Lastly fought target of the hunt. 
	 * We prefer it while it stays visible.
	 */
	private Player lastTarget = null;
	/** Say whether our combat session should be killed at the next activation. */
	private boolean killCombat = false;


	private boolean attack(boolean force)
	{
		if (lastTarget == null) return false;
		//we dont have a weapon, retreat
		if (!memory.inventory.hasLoadedWeapon()) {
			if (!force) return reassure();
			else if (!lastTarget.reachable) return false;
		}
		
		if (main.optionCombatCheatAmmo)
		{
			cheatRefillAmmo();
		}

		// make sure we use a weapon which is suitable for our distance to target
		checkWeaponEfficiency(lastTarget);

		// aim at target body/head
		Triple newAgentFocalPoint = getAimWeaponLocation(lastTarget);

		// check whether we should strafe right or left
		checkStrafingDirection(lastTarget);

		// check if we must shoot or not
		checkWeaponShooting(lastTarget, newAgentFocalPoint);

		// Jumps fire with chance 1/(logicFrequency*1.6) per tick. At logicFrequency 4 that is
		// 1/6.4, about 0.16, so roughly one jump every 1.6 seconds, split 60/40 between a single
		// and a double jump.
		if ((Math.random() < (1.0/(main.logicFrequency*1.6))))
		{
			
			body.turnToLocation(newAgentFocalPoint);
			if (Math.random() < 0.6)
			{
				body.jump();
				log.fine("Combat.attack(): jumping");
			} 
			else
			{
				body.doubleJump();
				log.fine("Combat.attack(): double jumping");
			}

		} else
		if ((Math.random() < (1.0/(main.logicFrequency*1.0))))	// every 1 DoLogics ..
		{
			// A new strafe spot is chosen with chance 1/logicFrequency per tick, and only on ticks
			// without a jump. Otherwise the runner keeps its previous strafe move.
			Triple newAgentLocation = getStrafeAroundLocation(lastTarget);
		    runner.runToLocation(newAgentLocation, newAgentFocalPoint, false);
		}
		
		return true;
	}
	
	private boolean disengage()
	{
		if (memory.self.isShooting())
		{
			// Shooting stops unless the weapon is marked to keep shooting and some danger is
			// sensed. Either way this never reports an action.
			if (!currentWeaponInfo.priKeepShooting || !(memory.senses.isBeingDamaged() || memory.senses.seeIncomingProjectile() || memory.senses.seeEnemiesNearby()) )
			{
				log.fine("Combat.disengage(): disengaging, stop shooting");
				body.stopShoot();
				main.Learn.stopShoot();
				return false;
			}
			else
			{
				log.fine("Combat.disengage(): disengaging, but keep shooting");
				return false;
			}
		}
		return false;
	}
	
	private boolean reassure()
	{
		// Danger is sensed but no enemy is visible, so we turn around to look for it and claim the
		// tick.
		if ( (memory.senses.isBeingDamaged() || memory.senses.seeIncomingProjectile() || memory.senses.seeEnemiesNearby()) )
		{
			if (!memory.players.hasVisibleEnemies()) 
			{
				log.fine("Combat.reassure(): can't see the danger.. turning around");
				body.turnHorizontal(strafingRight ? 180 : -180);
				return true;
			} else 
			{
				log.fine("Combat.reassure(): imminent danger on sight!");
				return false;
			}
		}
		return false;
	}
	
	//choose proper enemy from visible ones, loosen the old one
	//but prefer the one we fought with previously
	private boolean chooseTarget(ArrayList<Player> enemies)
	{
		//there are no enemies near
		if (enemies == null) 
		{
			// With no visible enemies, an existing target keeps combat going without being
			// refreshed.
			if (lastTarget != null) return true;
			return false;
		}
		else 
		{
			//update our last target
			if (lastTarget != null) 
			{
				// This refreshes the target from the visible players. If it is no longer visible,
				// it is handed to pursue before being cleared, because after the assignment
				// lastTarget is null.
				Player enemy = memory.players.getVisiblePlayer(lastTarget.UnrealID);
				if (enemy == null)
				{
					log.info("Combat.chooseTarget(): lost target "+lastTarget.UnrealID);
					pursue.setTarget(lastTarget);
				}
				lastTarget = enemy;
			}

			double lastTargetDistance = 0;
			if (lastTarget != null) lastTargetDistance = memory.self.getSpaceDistance(lastTarget.location);//for cmp

			// The first enemy is skipped in favour of the last target unless it is over 1000 units
			// nearer, or the last target stands more than 100 units above both us and that enemy.
			// In that case chosen stays null and the last target is kept.
			Player chosen = null;
			for (Player enemy : enemies)
			{
				//keep the last target unless this enemy is much nearer
				//or the last target is much higher
				if (lastTarget != null && lastTargetDistance -1000 < memory.self.getSpaceDistance(enemy.location) && 
						(lastTarget.location.z-100 < memory.self.getLocation().z || lastTarget.location.z-100 < enemy.location.z)
						)
					break;
				//first candidate
				if (chosen == null) 
				{
					chosen = enemy;
					continue;
				}
				// Every comparison except the coin-flip tie ends the loop, so later enemies are
				// only looked at after a tie.
				double chosenDistance = memory.self.getSpaceDistance(chosen.location);
				double enemyDistance = memory.self.getSpaceDistance(enemy.location);
				//much nearer
				if (chosenDistance-600 > enemyDistance) {
					chosen = enemy;
					break;
				}
				//much farther
				if (chosenDistance+600 < enemyDistance) break;
				//much lower
				if (chosen.location.z-50 > enemy.location.z) {
					chosen = enemy;
					break;
				}
				//much higher
				if (chosen.location.z+50 < enemy.location.z) break;
				//a nearer one
				if (chosenDistance-300 > enemyDistance) {
					chosen = enemy;
					break;
				}
				//a farther one
				if (chosenDistance+300 < enemyDistance) break;
				//undecided... compare weapons held by each other
				//much weaker/same/stronger
				if (compareEnemyWeapons(chosen.weapon,enemy.weapon) < 100) chosen = enemy;
				else if (compareEnemyWeapons(chosen.weapon,enemy.weapon) <= 100)
				{
					//we are undecided, flip the coin
					if (Math.random() >= 0.5) continue;
					chosen = enemy;
				}
				break;
			}
			
			//chosen differs from lastTarget
			if (chosen != null)
			{
				//loosen the current lastTarget
				if (lastTarget != null)
				{
					log.info("Combat.chooseTarget(): loosen recent target "+lastTarget.UnrealID);
				}
				for (Player enemy : enemies)
				{
					log.finest("Combat.chooseTarget(): possible target:"+enemy.UnrealID+", z-location "+enemy.location.z+", distance "+memory.self.getSpaceDistance(enemy.location)+", weapon "+enemy.weapon);
				}
				log.info("Combat.chooseTarget(): setting new combat target "+ chosen.UnrealID);
				lastTarget = chosen;
				memory.self.incTotalCombats();
				// A new strafing side is picked per target. reassure() also uses it to choose
				// which way to turn.
				strafingRight = Math.random() > 0.5;
								//must be killed now
								travel.killTicket();
				return true;
			}
			//chosen == null
			if (lastTarget != null)
			{
				return true;
			}
			else return false;
		}
	}
	
	//force rearm decission
	public void forceConsiderRearm()
	{
		considerRearm = true;
	}
	
	private void considerRearm(AddWeapon weapon)
	{
		// getWeapon may find nothing for the ammo type, and that case is ignored.
		if (weapon == null) return;
		AddWeapon current = memory.inventory.getCurrentWeapon();
		//we have nothing or our weapon is a minor one ...
		if (current == null || LoqueWeaponInfo.getInfo(current.weaponType).minorWeapon)
		{
			// While fighting, the rearm is only flagged for the base class. Outside combat the
			// weapon choice is checked right away, with no target.
			if (lastTarget != null)//we are fighting
			{
				log.fine("Combat.considerRearm(): invoke rearm decission");
				considerRearm = true;
			}
			//we must find a new weapon?
			else checkWeaponEfficiency(null);
		}
	}
	
	private void killCombat()
	{
		killCombat = true;
		main.Learn.stopShoot();
	}
	
	//public

	public boolean doLogic()
	{
		if (!main.optionCombat) return false;
		enableLogs(main.optionCombatLogs);

		// The reset must happen before chooseTarget, so the old target is not carried into the new
		// life.
		if (killCombat)
		{
			lastTarget = null;
			killCombat = false;
		}
		if (!chooseTarget(memory.players.getVisibleEnemies()))
		{
			disengage();
			return reassure();
		}
		else return attack(false);
	}

	
	public LoqueCombat(Main main, LoqueMemory memory, LoqueTravel travel, LoquePursue pursue)
	{
		super(main, memory);
		this.travel = travel;
		this.pursue = pursue;
		
		runner = new LoqueRunner(main, memory);
		listener = new Listener();
	}
}
