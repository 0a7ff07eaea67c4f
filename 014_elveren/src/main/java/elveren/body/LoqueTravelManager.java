package elveren.body;

import cz.cuni.pogamut.Client.AgentBody;
import cz.cuni.pogamut.MessageObjects.MessageObject;
import cz.cuni.pogamut.MessageObjects.MessageType;
import cz.cuni.pogamut.MessageObjects.NavPoint;
import cz.cuni.pogamut.MessageObjects.Path;
import cz.cuni.pogamut.MessageObjects.Reachable;
import cz.cuni.pogamut.MessageObjects.Triple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.logging.Logger;

import elveren.Main;
import elveren.memory.LoqueMemory;
import elveren.util.LoqueListener;
import elveren.util.LoqueRequestID;
import elveren.util.LoqueUtils;

/**
 * Travel tracker.
 * 
 * Manages high-level travel to specific destinations from tactical level
 * down to server communication about navigation. It provides encapsulated
 * support for direct travel, travel along a path, and choosing a path towards
 * several alternative destinations directly from tactical level.
 * 
 */
public class LoqueTravelManager {

	/**
	 * Message listener.
	 * 
	 */
	private LoqueListener listener;

	/**
	 * Class for responding to message events.
	 * 
	 * Each travelling operation is assigned with its unique range of message
	 * pong ID's to identify their results.
	 * 
	 */
	private class Listener extends LoqueListener {

		/**
		 * Process reachability check response.
		 * 
		 * @param msg reachability check response message
		 */
		private void msgReachable(final Reachable msg) {
			final int id = Integer.parseInt(msg.pongID);
			synchronized (pathReachables) {
				// Responses with a pong ID below the current range belong to an earlier request
				// round and are dropped. IDs above the range are still stored but never checked.
				// The lock is the same one receiveNavigationInfo() holds while reading this map.
				if (id < pathRequestIDStart) return;
				pathReachables.put(id,msg.reachable);
			}
		}

		/**
		 * Process path response message.
		 * 
		 * The path data can be picked up by receiveNavigationInfo().
		 * 
		 * @param msg path response message
		 */
		private void msgPath(final Path msg) {
			final int id = Integer.parseInt(msg.pongID);
			synchronized (pathPaths) {
				// As with reachability, stale responses from earlier rounds are dropped under the
				// same lock that the reader holds.
				if (id < pathRequestIDStart) return;
				pathPaths.put(id,msg.nodes);
			}
		}

		@Override
		protected void processMessage(final MessageObject msg) {
			switch(msg.type) {
			case PATH:    msgPath((Path)msg);
			              break;
			case REACHABLE: msgReachable((Reachable)msg);
			                break;
			default: return;
			}
		}

		/**
		 * Subscribe to the path and reachability messages.
		 */
		private Listener() {
			body.addTypedRcvMsgListener(this, MessageType.PATH);
			body.addTypedRcvMsgListener(this, MessageType.REACHABLE);
		}

	}

	/**
	 * Log tracing and debugging messages.
	 * 
	 */
	protected java.util.logging.Logger log;

	/**
	 * Bot toplevel access.
	 * 
	 */
	protected Main main;

	/**
	 * Bot memory access.
	 * 
	 */
	protected LoqueMemory memory;

	/**
	 * Navigator for actual travelling.
	 * 
	 */
	private LoqueNavigator navigator;

	/**
	 * Access the agent body for hook management.
	 * 
	 */
	protected AgentBody body;

	/**
	 * Travel destination.
	 * 
	 * If null, travel path information is expected to be available
	 * in other variables.
	 * 
	 */
	private Triple travelDestination = null;

	/**
	 * Timeout for reaching the travel destination.
	 * 
	 */
	private int travelTimeout = 0;

	/**
	 * Follow-up travel destinations for closest-check.
	 * 
	 */
	private ArrayList<Triple> travelMore = null;

	/**
	 * True if travelMore destinations are to be closest-followup ordered.
	 * 
	 */
	private boolean travelLoop = false;

	/**
	 * Travel to a given location, possibly closest of several.
	 * 
	 * This should be only called when no travelling is in progress.
	 * This always sets up travelling, no undo is possible.
	 * 
	 * If travelDest is not null, it is used straightaway, disregarding other
	 * locations in travelMore, and the navigation is advanced right away.
	 * Otherwise, there must be at least 1 location in travelMore and we ask
	 * the server for the closest reachable one.
	 * 
	 * @param travelDest destination, obviously; can be null if using travelMore
	 * @param travelMore list of alternative followup destinations
	 * @param travelLoop if true, rotate travelDest among travelMore as needed
	 * @param travelTimeout positive timeout for travel to navigate
	 * @return true if traveling is in progress, false if it already ended
	 */
	public boolean initRequest(final Triple travelDest, final ArrayList<Triple> travelMore,
		                         final boolean travelLoop, final int travelTimeout) {
		this.travelDestination = travelDest;
		this.travelMore = travelMore;
		this.travelLoop = travelLoop;
		this.travelTimeout = travelTimeout;
		if (travelDestination != null) {
			log.config ("TravelManager.initRequest(): setting new direct travel location"
					+ ", distance " + (int)memory.self.getSpaceDistance(travelDest)
					+ ", timeout " + this.travelTimeout);
			navigator.initDirectNavigation(travelDestination,this.travelTimeout);
			// Direct travel starts navigating within this same call.
			return keepTraveling();
		} else {
			requestNavigationInfo();
			// The result is unknown until keepTraveling() collects the responses. An empty
			// travelMore fails on the next call.
			return true;
		}
	}

	/**
	 * Continue navigation.
	 * 
	 * This should be only called repeatedly after initRequest() to continue
	 * navigating.
	 * 
	 * Navigation will be initiated if not already in progress. If this is called
	 * again later (even in the same tick), navigation will be resumed accordingly.
	 * 
	 * This automatically switches to the next travelMore destination if desired.
	 * 
	 * @return false if travel finished or failed, true if travel in progress
	 */
	public boolean keepTraveling() {
		if (travelDestination == null) {
			// While the responses are incomplete, the travel counts as still in progress.
			if (!receiveNavigationInfo()) return true; // still incomplete
			if (travelDestination == null) return false; // failed
		}
		if (!navigator.keepNavigating().terminated) return true;
		// Looping needs travelMore to be non-null. A null travelDestination marks that the next
		// pick is pending.
		if ((travelLoop)&&(travelMore.size() > 0)) {
			log.config ("TravelManager.keepTraveling(): switching to the next"
				+ " travel destination, locations left " + travelMore.size());
			travelDestination = null;
			requestNavigationInfo();
			return true;
		} else return false;
	}

	/**
	 * Navigation info receive timeout.
	 * 
	 */
	private int pathInfoTimeout = 0;

	/**
	 * Start of the pong ID range for path and reachability messages.
	 * 
	 * Pong ID's range from pathRequestIDStart for travelMore.size() values.
	 * 
	 */
	private int pathRequestIDStart = 0;

	/**
	 * Collected reachability information.
	 * 
	 * This hash map provides the association between reachability pong ID
	 * (LocationID in travelMore) and the item reported as reachable (true)
	 * or unreachable (false).
	 * 
	 */
	private HashMap<Integer,Boolean> pathReachables = new HashMap<Integer,Boolean>();

	/**
	 * Collected path information.
	 * 
	 * This hash map provides the association between path pong ID
	 * (LocationID in travelMore) and the path received for that location.
	 * 
	 */
	private HashMap<Integer,ArrayList<NavPoint>> pathPaths = new HashMap<Integer,ArrayList<NavPoint>>();

	/**
	 * Set all travelMore destinations path requests and prepare for evaluation.
	 * 
	 */
	private void requestNavigationInfo() {
		log.fine("TravelManager.requestNavigationInfo(): requesting navigation info");
		// This counts calls to receiveNavigationInfo(), not time. For example, a logicFrequency of
		// 4.0 allows 8 calls before giving up.
		pathInfoTimeout = (int)(main.logicFrequency*2.0);
		// Pong IDs are consecutive from pathRequestIDStart, so the ID for travelMore index k is
		// pathRequestIDStart + k. The start is set before the maps are cleared, so late answers to
		// the previous round fail the range check.
		pathRequestIDStart = LoqueRequestID.nextID(travelMore.size());
		synchronized (pathReachables) { pathReachables.clear(); }
		synchronized (pathPaths) { pathPaths.clear(); }
		int pathRequestIDNext = pathRequestIDStart;
		for (final Triple loc : travelMore) {
			// Both requests share one pong ID per location. Their answers go to separate maps, so
			// the ID never clashes.
			body.requestReachcheckLocation(pathRequestIDNext,loc,memory.self.getLocation());
			body.getPathToLocation(pathRequestIDNext,loc);
			pathRequestIDNext ++;
		}
	}

	/**
	 * Look through the received responses.
	 * 
	 * This grabs the data from the callback hash maps, tries to evaluate it,
	 * and either sets travelDestination successfully or leaves in null in
	 * case of errors.
	 * 
	 * @return true if travelDestination was set or null is considered final
	 */
	private boolean receiveNavigationInfo() {
		// The decrement happens after the test, so with 8 the ninth call times out. A timeout
		// leaves travelDestination null, which keepTraveling() reports as failure.
		if (pathInfoTimeout-- <= 0) {
			log.fine("TravelManager.receiveNavigationInfo(): timeout");
			return true;
		}
		int chosenKey;
		synchronized (pathReachables) {
			if (!receiveCheckResponses(pathReachables.keySet())) {
				log.finest("TravelManager.receiveNavigationInfo(): still waiting for reachability info");
				return false;
			}
			chosenKey = receivePickReachable();
		}
		// A key of 0 means no pick, so pong IDs are assumed to be positive. Any reachable location
		// wins at once, and path answers are not awaited.
		if (chosenKey > 0) {
			log.finest("TravelManager.receiveNavigationInfo(): chosen location " + chosenKey);
			// The chosen location is removed so that looping does not revisit it. The remaining
			// indices shift, but the next round reassigns IDs.
			travelDestination = travelMore.remove(chosenKey-pathRequestIDStart);
			log.config ("TravelManager.receiveNavigationInfo(): setting new direct travel location"
					+ ", disance " + memory.self.getSpaceDistance(travelDestination)
					+ ", timeout " + travelTimeout);
			navigator.initDirectNavigation(travelDestination,travelTimeout);
			return true;
		}
		synchronized (pathPaths) {
			if (!receiveCheckResponses(pathPaths.keySet())) {
				log.finest("TravelManager.receiveNavigationInfo(): still waiting for navigation info");
				return false;
			}
			chosenKey = receivePickPath();
		}
		if (chosenKey > 0) {
			log.finest("TravelManager.receiveNavigationInfo(): chosen path " + chosenKey);
			travelDestination = travelMore.remove(chosenKey-pathRequestIDStart);
			final ArrayList<NavPoint> chosenPth = pathPaths.get(chosenKey);
			final int chosenDst = LoqueUtils.distanceAlongPath(memory.self.getLocation(),chosenPth,travelDestination);
			final int timeout = navigator.getTimeout(travelTimeout,chosenDst);
			log.config ("TravelManager.receiveNavigationInfo(): setting new path travel destination"
					+ ", nodes " + chosenPth.size()
					+ ", distance " + chosenDst
					+ ", timeout " + timeout);
			navigator.initPathNavigation(travelDestination,chosenPth,timeout);
			return true;
		}
		log.fine("TravelManager.receiveNavigationInfo(): fail: no valid paths received");
		travelDestination = null;
		return true; // we decided null
	}

	/**
	 * Check if all the expected pong ID's were received.
	 * 
	 * Simply verify the complete range from pathRequestIDStart for travelMore.size().
	 * 
	 * @param responses key set of received responses
	 * @return true if all responses were received, false if some are still missing
	 */
	private boolean receiveCheckResponses(final Set<Integer> responses) {
		// The size test is only a quick reject. Keys outside the range can inflate the size, so
		// the loop confirms every ID. With an empty travelMore this returns true at once, and the
		// pick then fails.
		if (responses.size() < travelMore.size()) return false;
		for (int i=pathRequestIDStart+travelMore.size()-1; i>=pathRequestIDStart; --i) {
			if (!responses.contains(i)) return false;
		}
		return true;
	}

	/**
	 * Pick from reachability data.
	 * 
	 * This picks the pong ID of the reachable location that is also closest
	 * by direct distance.
	 * 
	 * @return 0 if there was no reachable item, otherwise pong ID
	 */
	private int receivePickReachable() {
		int chosenKey = 0;
		int chosenDst = 0;
		for (int i=pathRequestIDStart+travelMore.size()-1; i>=pathRequestIDStart; --i) {
			// Unboxing cannot meet a null here, because receiveCheckResponses() has confirmed
			// every ID in the range.
			if (pathReachables.get(i)) {
				final int dst = (int)memory.self.getSpaceDistance(travelMore.get(i-pathRequestIDStart));
				if (chosenKey > 0) {
					if (LoqueUtils.approxCompare(dst,chosenDst,500)) {
						chosenKey = i;
						chosenDst = dst;
					}
				} else {
					chosenKey = i;
					chosenDst = dst;
				}
				log.finest("TravelManager.receivePickReachable(): got reachable location " + i + " at " + dst);
			}
		}
		return chosenKey;
	}

	/**
	 * Pick from path data.
	 * 
	 * This picks the pong ID of the valid (or target close) path that is also
	 * the shortest by the actual path length.
	 * 
	 * @return 0 if there was no valid path, otherwise pong ID
	 */
	private int receivePickPath() {
		int chosenKey = 0;
		int chosenDst = 0;
		for (int i=pathRequestIDStart+travelMore.size()-1; i>=pathRequestIDStart; --i) {
			// Every pathPaths entry in the range exists, because receiveCheckResponses() has
			// checked it.
			final int dst = LoqueUtils.distanceAlongPath(memory.self.getLocation(),pathPaths.get(i),travelMore.get(i-pathRequestIDStart));
			final ArrayList<NavPoint> pth = pathPaths.get(i);
			// An empty path is still accepted when the target is within 1000 along it, so a target
			// at 800 counts and one at 1200 is skipped.
			if ((pth.size() <= 0)&&(dst > 1000)) {
				log.finest("TravelManager.receivePickPath(): got invalid path " + i
						+ " with " + pth.size() + " nodes "
						+ " and length " + dst);
			} else {
				if (chosenKey > 0) {
					if (LoqueUtils.approxCompare(dst,chosenDst,500)) {
						chosenKey = i;
						chosenDst = dst;
					}
				} else {
					chosenKey = i;
					chosenDst = dst;
				}
				log.finest("TravelManager.receivePickPath(): got path " + i
					+ " with " + pth.size() + " nodes "
					+ " and length " + dst);
			}
		}
		return chosenKey;
	}

	/**
	 * Initialize the travel tracker for a given bot.
	 * 
	 * @param main bot toplevel
	 * @param memory bot memory
	 */
	public LoqueTravelManager (final Main main, final LoqueMemory memory) {
		this.main = main;
		this.memory = memory;
		this.body = main.getBody();
		this.log = main.getLogger();
		this.navigator = new LoqueNavigator(main,memory);
		// The Listener registers with body when it is built, so body must be assigned first.
		this.listener = new Listener();
	}

}
