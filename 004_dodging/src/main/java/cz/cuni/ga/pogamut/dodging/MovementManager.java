package cz.cuni.ga.pogamut.dodging;

import cz.cuni.pogamut.Client.Agent;
import cz.cuni.pogamut.Client.RcvMsgEvent;
import cz.cuni.pogamut.Client.RcvMsgListener;
import cz.cuni.pogamut.MessageObjects.AutoTraceRay;
import cz.cuni.pogamut.MessageObjects.IncommingProjectile;
import cz.cuni.pogamut.MessageObjects.MessageType;
import cz.cuni.pogamut.MessageObjects.Triple;

import java.io.IOException;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Base for movement strategies: remembers incoming projectiles and sets up trace rays. It runs
 * straight to the destination, or strafes at computeMovementAngle() while a projectile is active.
 */
public abstract class MovementManager {

	/**
	 * Projectile with its receipt time in ms and elapsed seconds, refreshed by
	 * getActualProjectile().
	 */
	public static class ProjectileMemoryItem {

		public IncommingProjectile proj = null;
		public long timeReceived = -1;
		public double timeElapsed = -1;
	}
	/**
	 * Oldest projectile first; every access here is inside synchronized(projectilesList).
	 */
	protected Deque<ProjectileMemoryItem> projectilesList = new LinkedList<ProjectileMemoryItem>();
	static final double UT_UNIT_LENGTH = 200;
	protected Agent agent = null;
	List<AutoTraceRay> allTraces = null;
	int tracesNum = 0;
	/**
	 * Ray i is registered with ID TRACE_ID_BASE + i; pattern creators subtract this to get the
	 * index.
	 */
	public static final int TRACE_ID_BASE = 100;
	AutoTraceRay[] traces = null;
	IncommingProjectile projectile = null;
	Object projectileLock = new Object();
	long projectileReceivedTime = -1;
	/**
	 * Both the ray length and the divisor in normalizedHit.
	 */
	public static double rayLength = 200;
	protected Triple destination = null; //Position where we want to go
	protected double viewAngle = -1; //view angle of the pseudo-vision of agent

	/**
	 * Clears all remembered projectiles.
	 */
	public void reset() {
		synchronized (projectilesList) {
			projectilesList.clear();
		}
	}

	public MovementManager(double alpha, int tracesNum) {
		this.tracesNum = tracesNum;
		viewAngle = alpha;
		try {
			// Every log record goes to the file movementPatterns, one raw message per line; if it
			// can't be opened, the error is logged and the manager still works.
			Handler h = new FileHandler("movementPatterns");
			h.setFormatter(new Formatter() {

				@Override
				public String format(LogRecord record) {
					return record.getMessage() + "\n";
				}
			});
			log.addHandler(h);
		}
		catch (IOException ex) {
			Logger.getLogger(MovementManager.class.getName()).log(Level.SEVERE, null, ex);
		}
		catch (SecurityException ex) {
			Logger.getLogger(MovementManager.class.getName()).log(Level.SEVERE, null, ex);
		}
	}
	
	/**
	 * Peeks the first projectile in projectilesList. If his elapsed time is
	 * larger than initial estimated hit time, the projectile is removed from
	 * list.
	 *
	 * @return actual projectile or null.
	 */
	public ProjectileMemoryItem getActualProjectile() {
		synchronized (projectilesList) {
			ProjectileMemoryItem projMem = null;
			while ((projMem = projectilesList.peek()) != null) {
				// Seconds since receipt, e.g. 1500 ms gives 1.5.
				projMem.timeElapsed = (System.currentTimeMillis() - projMem.timeReceived) / 1000.0;
				// Only the head is checked, so an expired projectile behind a live head stays in
				// the list.
				if (projMem.proj.time > projMem.timeElapsed) {
					return projMem;
				}
				else {
					projectilesList.poll(); //Remove inactive projectile
				}
			}
			return null;
		}
	}

	public void init(Agent agent) {
		agent.getBody().removeAllRaysFromAutoTrace();
		this.agent = agent;
		// Sized tracesNum even when a single trace adds no ray.
		traces = new AutoTraceRay[tracesNum];
		agent.getBody().addTypedRcvMsgListener(new RcvMsgListener() {

			@Override
			public void receiveMessage(RcvMsgEvent e) {
				synchronized (projectilesList) {
					ProjectileMemoryItem proj = new ProjectileMemoryItem();
					proj.proj = (IncommingProjectile)e.getMessage();
					System.out.println("PROJECTILE ID : " + proj.proj.ID);
					proj.timeReceived = System.currentTimeMillis();
					projectilesList.addLast(proj);
				}
				// Each new projectile re-plans at once with the last from and destination.
				moveFromTo(from, destination);
			}
		}, MessageType.INCOMMING_PROJECTILE);
		this.agent = agent;
		if (tracesNum == 1) {
			//No rays are added for a single trace.
		}
		else if (tracesNum > 1) {
			// Rays are spread evenly over viewAngle, centred on PI/2; e.g. PI with 5 traces steps
			// PI/4 from 0 to PI.
			double traceDist = viewAngle / (tracesNum - 1);
			double curAngle = (Math.PI / 2) - (viewAngle / 2);
			for (int i = 0; i < tracesNum; i++) {
				Triple dir = new Triple(Math.sin(curAngle), Math.cos(curAngle), 0);
				agent.getBody().addRayToAutoTrace(TRACE_ID_BASE + i, dir, rayLength, false, false);
				curAngle += traceDist;
			}
		}
		agent.getBody().moveInch();
	}

	protected abstract double computeMovementAngle();
	Logger log = Logger.getAnonymousLogger();

	/**
	 * Computes signed distance from line to a point.
	 *
	 * @param a
	 * @param b
	 * @param c
	 * @param x
	 * @param y
	 * @return
	 */
	protected static double linePointDistance(double a, double b, double c, double x, double y) {
		// Line ax + by + c = 0; the sign tells the side. E.g. a=0, b=1, c=0 and y=3 gives 3; a and
		// b both zero gives NaN.
		return (a * x + b * y + c) / Math.sqrt(a * a + b * b);
	}

	/**
	 * Computes normalized hit.
	 *
	 * @param ray
	 * @param agentLoc
	 * @return
	 */
	public static double normalizedHit(AutoTraceRay ray, Triple agentLoc) {
		if (ray != null) {
			if (!ray.result) {
				return 0;
			}
			else {
				// 1 at the agent, near 0 at full ray length; e.g. a hit 50 units away gives 0.75.
				// A miss or null ray gives 0.
				return 1 - Triple.add(ray.hitLocation, agentLoc.inverse()).vectorSize() / rayLength;
			}
		}
		return 0;
	}
	/**
	 * Direction where we want to move.
	 */
	protected Triple direction = null; //Direction where we want to go
	protected Triple from = null; // Position where we are

	/**
	 * Aims the strafe movement on the destination and uses
	 * <code>computeMovementAngle()</code> to compute the strafe move.
	 *
	 * @param from initial point
	 * @param location target location
	 */
	public void moveFromTo(Triple from, Triple location) {
		// Stored first because computeMovementAngle() reads destination and direction.
		destination = location;
		this.from = from;
		if (location != null) {
			direction = Triple.subtract(location, from);
			synchronized (projectilesList) {
				double angle = computeMovementAngle();
				System.out.println("PROJECTILES " + projectilesList.size());
				// Also drops expired projectiles from the head of the list.
				if (getActualProjectile() != null) {
					// relative to agent rotation: angle 0.5 -> ahead, 0.25 and 0.75 -> sides, 0 and 1.0 -> back
					double x = Math.PI * (2 * angle - 1.0);
					double[] m = {Math.cos(x), Math.sin(x)};
					// get agent actual rotation, in range [0,65535] -> [0,2PI]
					double alpha = (agent.getMemory().getAgentRotation().y / 32768.0) * Math.PI;
					double cos = Math.cos(alpha);
					double sin = Math.sin(alpha);
					// Rotates m by the agent's yaw and scales it to 1000 units.
					Triple dir = Triple.multiplyByNumber(new Triple(cos * m[0] - sin * m[1], cos * m[1] + sin * m[0], 0.0), 1000);
					Triple agentLoc = agent.getMemory().getAgentLocation();
					Triple runTo = Triple.add(agentLoc, dir);
					// location is passed as the point to face while strafing.
					agent.getBody().strafeToLocation(runTo, location, 1.0);
				}
				else {
					agent.getBody().runToLocation(location);
				}
			}
		}
	}
}
