/*
 * Flees from a player: while playerFunc sees one, the result carries the full weight and the game
 * time is stored; after that the weight fades linearly to zero over timeToRunAway game seconds.
 * The action picks the known navpoint lying most opposite the player and runs there, or runs
 * straight away from the player when no navpoint is found.
 */
package cz.cuni.ga.behaviours.pogamut.low;

import cz.cuni.ga.FunctionParam;
import cz.cuni.ga.behaviours.Action;
import cz.cuni.ga.behaviours.AgentFunction;
import cz.cuni.ga.behaviours.BehFunctionWeighted;
import cz.cuni.ga.behaviours.BehaviourResult;
import cz.cuni.pogamut.MessageObjects.NavPoint;
import cz.cuni.pogamut.MessageObjects.Player;
import cz.cuni.pogamut.MessageObjects.Triple;

import java.util.List;

public class RunAwayFromPlayer extends BehFunctionWeighted {
	
	public RunAwayFromPlayer() { }
	public RunAwayFromPlayer(AgentFunction<Player> playerFunc) {
		this.playerFunc = playerFunc;
	}
	
	public static double timeToRunAway = 5.0; //time in gameTime seconds to decay the run away activity

	double lastTimePlayerSeen = 0.0;
	Triple playerLocation = new Triple(0.0, 0.0, 0.0);
	
	@FunctionParam(returnType=Player.class)
	public AgentFunction<Player> playerFunc = null;

	@Override
	public BehaviourResult computeResult() throws Exception {
		final Player player = playerFunc.call();
		
		double activ = 0.0;
		
		double maxWeight = weight.call();
		if (player != null) {
			playerLocation = player.location;
			activ = maxWeight; 
			lastTimePlayerSeen = getAgent().getGameTime(); 
		} else { //calculate decay
			// Seen at 10.0 with timeToRunAway 5.0: at 12.0 the factor 0.4 leaves 0.6 of the
			// weight; at 16.0 the factor 1.2 is capped to 1.0, leaving 0.0.
			double factor = (getAgent().getGameTime() - lastTimePlayerSeen) / timeToRunAway;
			if (factor > 1.0)
				factor = 1.0;
			activ = (1.0 - factor) * maxWeight;
		} 
		
		// The action returns at once when no player was seen in this call, so the decaying tail
		// adds strength but no movement.
		return new BehaviourResult(activ, new Action() {
			@Override
			public void run() {
				if (player == null)
					return;
				if (player != null) {
					Triple agentPos = getAgent().getMemory().getAgentLocation(); 
					Triple agentToEnemy = Triple.subtract(playerLocation, agentPos); //compute agent orientation to enemy
					List<NavPoint> allNavPoints = getAgent().getMemory().getKnownNavPoints();
					
					//remove closest navpoint from list if it is too close
					NavPoint closest = null;
					// Finds the nearest navpoint and drops it when it lies within 40.0 of the
					// agent, so that point cannot be the escape target.
					double minDist = Double.MAX_VALUE;
					for (NavPoint p : allNavPoints) {
						double dist = Triple.distanceInSpace(agentPos, p.location);
						if (dist < minDist) {
							minDist = dist;
							closest = p;
						}
					}
					if (minDist < 40.0) {
						allNavPoints.remove(closest);
					}
					 
					//navpoint with the angle between it and agent-to-enemy-vector as close to 180degs as possible
					double maxAngleCos = 2.0;
					// Starting above 1.0 lets any cosine replace it, and the lowest cosine wins:
					// -1.0 for a point directly opposite the player beats 0.0 for one off to the
					// side.
					NavPoint bestNavpoint = null;
					for (NavPoint point : allNavPoints) {
						Triple agentToNavpoint = Triple.subtract(point.location, agentPos);
						double sizes = agentToEnemy.vectorSize()*agentToNavpoint.vectorSize();
						double cos = agentToEnemy.dot(agentToNavpoint) / sizes;
						if (cos < maxAngleCos) {
							maxAngleCos = cos;
							bestNavpoint = point;
						}
					}
					
					if (bestNavpoint != null) {
						getAgent().getMap().safeRunToLocation(bestNavpoint.location);
					} else {
						getAgent().getBody().runToLocation(Triple.subtract(agentPos, agentToEnemy)); //run straight away from the enemy if no navpoint is known
					}
				}
			}
		});
	}

}
