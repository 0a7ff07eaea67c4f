package cz.cuni.ga.pogamut.dodging;

import cz.cuni.pogamut.Client.Agent;
import cz.cuni.pogamut.Client.AgentLauncher;
import cz.cuni.pogamut.MessageObjects.AddWeapon;
import cz.cuni.pogamut.MessageObjects.ItemType;
import cz.cuni.pogamut.MessageObjects.NavPoint;
import cz.cuni.pogamut.MessageObjects.Player;
import cz.cuni.pogamut.exceptions.CantWriteException;

import java.net.URI;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Bot that keeps a rocket launcher and shoots at seen enemies.
 *
 */
public class RocketBot extends Agent {

	/**
	 * True on first run, when set on true, does initial configuration.
	 */
	protected boolean firstRun = true;
	/**
	 * Agent's blue base navigation point.
	 */
	NavPoint blueBase = null;
	/**
	 * Agent's red base navigation point.
	 */
	NavPoint redBase = null;

	/**
	 * Method for agent reconnection. Correctly sets first run on true to
	 * reconfigure agent.
	 */
	@Override
	public void restart() {
		// Makes the next doLogic repeat the first-run setup.
		firstRun = true;
	}

	/**
	 * Configures the agent on first run, keeps the rocket launcher equipped
	 * and loaded and shoots at a seen enemy.
	 *
	 * @throws CantWriteException
	 */
	@Override
	public void doLogic() throws CantWriteException {
		if (firstRun) {
			// Grants a rocket launcher by a raw command to the game server.
			this.sendMessageToGB("ADDINV {Class XWeapons.RocketLauncherPickup}");
			body.configureInvulnerable(true);
			firstRun = false;
			// The logic rate is changed only on the first run.
			logicFrequency = 0.5;
		}
		AddWeapon rocketLauncher = memory.getWeapon(ItemType.ROCKET_LAUNCHER);
		// One action per tick: request the weapon, else equip it, else refill when ammo is 1 or
		// less.
		if (rocketLauncher == null) {
			this.sendMessageToGB("ADDINV {Class XWeapons.RocketLauncherPickup}");
		}
		else if (memory.getCurrentWeapon() != rocketLauncher) {
			body.changeWeapon(rocketLauncher);
		}
		else if (memory.getAgentAmmo() <= 1) {
			this.sendMessageToGB("ADDINV {Class XWeapons.RocketLauncherPickup}");
		}
		Player enemy = memory.getSeeEnemy();
		if (enemy != null) {
			body.shoot(enemy);
		}
		try {
			// Fire is held for 100 ms and then released, so each tick shoots a short burst.
			Thread.sleep(100);
		}
		catch (InterruptedException ex) {
			Logger.getLogger(RocketBot.class.getName()).log(Level.SEVERE, null, ex);
		}
		body.stopShoot();
	}

	@Override
	public void postPrepareAgent() {
	}

	public static void main(String[] args) {
		RocketBot bot = new RocketBot();
		// Connects to a local server.
		AgentLauncher launcher = new AgentLauncher(bot, URI.create("ut://localhost"), true);
		launcher.launch();
	}
}
