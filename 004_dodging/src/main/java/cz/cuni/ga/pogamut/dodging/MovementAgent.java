/*
 * Agent that walks from the map's start navigation point toward a fixed target navigation point
 * through its movement manager. postPrepareAgent must run first, because it looks up both
 * navigation points, places the body at the start and initializes the manager with this agent.
 * After that, each logic tick asks the manager to move from start to target.
 */
package cz.cuni.ga.pogamut.dodging;

import cz.cuni.pogamut.Client.Agent;
import cz.cuni.pogamut.Client.AgentLauncher;
import cz.cuni.pogamut.MessageObjects.NavPoint;
import cz.cuni.pogamut.MessageObjects.Triple;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

public class MovementAgent extends Agent {

	MovementManager movementManager = null;
	NavPoint targetNav = null;
	NavPoint startNav = null;
	protected boolean firstRound=true;

	/**
	 * Returns target location.
	 * @return target location.
	 */
	public Triple getTargetLocation(){
		return targetNav.getLocation();
	}
	public MovementAgent(MovementManager movementManager) {
		this.movementManager = movementManager;
	}

	/**
	 * Moves from starting point to target point.
	 */
	@Override
	public void doLogic() {
		// Each tick passes the fixed start location as the origin, not the agent's current
		// position.
		movementManager.moveFromTo(startNav.location, targetNav.location);
	}

	/**
	 * Returns starting location.
	 * 
	 * @return starting location.
	 */
	public Triple getStartLocation() {
		return startNav.location;
	}

	@Override
	public void postPrepareAgent() {
		targetNav =
				(NavPoint)((Map.Entry)memory.getKnownNavPoints(new String[]{"DM-DodgingMap01.PathNode0"}).entrySet().iterator().next()).getValue();
		startNav =
				(NavPoint)
				((Map.Entry)memory.getKnownNavPoints(new String[]{"DM-DodgingMap01.PlayerStart1"}).entrySet().iterator().next()).getValue();
		body.initializer.setLocation(startNav.location);
		if (targetNav != null && startNav != null) {
			movementManager.init(this);
		}
		else {
			throw new RuntimeException("Navigation point not found in this map.");
		}
	}

	public static void main(String[] args) throws URISyntaxException {
		// Uses a DummyManager with five trace rays and connects to a local game server.
		MovementAgent bot = new MovementAgent(new DummyManager(5));
		AgentLauncher launcher = new AgentLauncher(bot, new URI("ut://localhost"), true);
		launcher.launch();
	}
}
