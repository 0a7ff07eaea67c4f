package elveren.body;

import cz.cuni.pogamut.Client.AgentBody;
import cz.cuni.pogamut.MessageObjects.NavPoint;
import cz.cuni.pogamut.MessageObjects.Triple;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.logging.Logger;

import elveren.Main;
import elveren.memory.LoqueMemory;

/**
 * Runs the bot to a destination, straight or along a path of navpoints, until it arrives or its
 * timeout (in logic ticks) runs out.
 */
public class LoqueNavigator {

	/**
	 * A waypoint closer than this (in the plane) counts as reached.
	 */
	public static final double REACHED = 60;

	/**
	 * Units per second the bot runs, for timeouts computed from distances.
	 */
	public static final double RUN_SPEED = 440;

	/**
	 * What keepNavigating found: terminated when the destination was reached (success) or the
	 * navigation gave up.
	 */
	public static class Result {
		public final boolean terminated;
		public final boolean success;

		Result(boolean terminated, boolean success) {
			this.terminated = terminated;
			this.success = success;
		}
	}

	protected Main main;
	protected LoqueMemory memory;
	protected AgentBody body;
	protected Logger log;

	private final LinkedList<Triple> waypoints = new LinkedList<Triple>();
	private int ticksLeft = 0;

	public LoqueNavigator(Main main, LoqueMemory memory) {
		this.main = main;
		this.memory = memory;
		this.body = main.getBody();
		this.log = main.getLogger();
	}

	/**
	 * @param requestedTimeout ticks, or a negative number for one computed from the distance
	 * @return ticks to allow for running this distance: twice the running time, at least two seconds
	 */
	public int getTimeout(int requestedTimeout, int distance) {
		if (requestedTimeout > 0) return requestedTimeout;
		return (int) (main.logicFrequency * Math.max(2, 2 * distance / RUN_SPEED));
	}

	public void initDirectNavigation(Triple destination, int timeout) {
		waypoints.clear();
		waypoints.add(destination);
		ticksLeft = getTimeout(timeout, (int) memory.self.getSpaceDistance(destination));
	}

	public void initPathNavigation(Triple destination, ArrayList<NavPoint> path, int timeout) {
		waypoints.clear();
		for (NavPoint node : path) waypoints.add(node.location);
		waypoints.add(destination);
		ticksLeft = timeout;
	}

	public Result keepNavigating() {
		while (!waypoints.isEmpty() && memory.self.getPlanarDistance(waypoints.getFirst()) < REACHED) {
			waypoints.removeFirst();
		}
		if (waypoints.isEmpty()) return new Result(true, true);
		if (ticksLeft-- <= 0) {
			log.fine("Navigator.keepNavigating(): timeout, " + waypoints.size() + " waypoints left");
			waypoints.clear();
			return new Result(true, false);
		}
		body.runToLocation(waypoints.getFirst());
		return new Result(false, false);
	}
}
