package elveren.body;

import cz.cuni.pogamut.Client.AgentBody;
import cz.cuni.pogamut.MessageObjects.Item;
import cz.cuni.pogamut.MessageObjects.Triple;

import java.util.ArrayList;
import java.util.logging.Logger;

import elveren.Main;
import elveren.memory.LoqueMemory;
import elveren.util.LoqueUtils;

/**
 * Base class for the travel module. Handles travel ticket management.
 * 
 * @see LoqueTravel
 * @see LoqueTravelManager
 */

public abstract class LoqueTravelBase {
	/**
	 * Counts up from 0, so the first ticket is 1 and the -1 failure value does not match a live
	 * ticket.
	 */
	protected int ticketId = 0;
	protected LoqueTravelManager manager;
	protected Main main;
	protected LoqueMemory memory;
	protected AgentBody body;
	protected Logger log;
	
	/**
	 * Create ticket with travel to given items.
	 * @param items Items to travel to
	 * @param loop Whether travel should loop from last to first item.
	 * @return Ticket Id or -1 if it failed.
	 */
	protected int initTicket(ArrayList<Item> items, boolean loop)
	{
		// Each list is sized to the item count, the most either of them can hold.
		ArrayList<Triple> invisible = new ArrayList<Triple> (items.size());
		ArrayList<Triple> reachable = new ArrayList<Triple> (items.size());
		transformItems(items, invisible, reachable);
		
		log.finest(
			"TravelBase.initTicket(): items divided: unreachable " + 
			invisible.size() + ", reachable " + reachable.size());
		
		return initTicket(reachable, invisible, loop);
	}
	
	/**
	 * Creates a ticket from reachable and non reachable locations.
	 * The nearest reachable location is travelled to first.
	 * 
	 * @param reachable Reachable locations. One nearest will be chosen 
	 * from it.
	 * @param non_reachable Non reachable locations, reachable ones are
	 * appended to it.
	 * @param loop Whether to loop the travel.
	 * @return Ticket Id or -1 if it failed.
	 */
	private int initTicket(ArrayList<Triple> reachable,
			ArrayList<Triple> non_reachable, boolean loop)
	{
		if (reachable.size() > 0)
		{
			Triple nearest = LoqueUtils.pickNearestLocation(
				memory.self.getLocation(), reachable, 
				300);
		
			// All reachable locations are appended, the nearest included, so the nearest appears
			// both as the start and in the list.
			non_reachable.addAll(reachable);
			return initTicket(nearest, non_reachable, loop, -1);
		}
		else
		{
			// Every location is unreachable here, so the ticket has no start location.
			return initTicket((Triple)null, non_reachable, loop, -1);
		}
	}
	
	/**
	 * Create ticket with travel to given triple locations.
	 * @param start_location Travel to that prior to others
	 * @param more_locations Other locations to travel to.
	 * @param loop Whether travel should loop from last to first item.
	 * @param timeout Timeout passed to the ticket manager.
	 * @return Ticket Id or -1 if it failed.
	 */
	protected int initTicket(Triple start_location, ArrayList<Triple> more_locations,
			boolean loop, int timeout)
	{
		// Checked before the id is bumped, so an empty request leaves the current ticket valid.
		if ((start_location == null) && (more_locations.size() <= 0))
		{
			log.config(
				"TravelBase.initTicket(): failed: no locations to travel to");
			return -1;
		}
		
		// Bumped before the manager is asked, so even a failed request makes the previous ticket
		// obsolete; for example id 3 becomes 4, -1 is returned, and a holder of 3 gets false.
		ticketId++;
		String locations_count =
			(more_locations.size() + (start_location == null ? 0 : 1)) + "";
		
		log.config(
			"TravelBase.initTicket(): creating travel ticket " + ticketId +
			", locations " + locations_count + ", timeout " + timeout);
		
		if (manager.initRequest(start_location, more_locations, loop, timeout))
		{
			return ticketId;
		}
		else
		{
			log.config(
				"TravelBase.initTicket(): failed: could not create travel ticket");					
			return -1;
		}
	}
	
	
	/**
	 * Divide items into lists of unreachable and reachable locations.
	 * 
	 * @param items Input list of items.
	 * @param triples Filled with locations from unreachable items.
	 * @param points Filled with locations from reachable items.
	 */
	private void transformItems(ArrayList<Item> items, 
			ArrayList<Triple> triples, ArrayList<Triple> points)
	{
		for (Item item : items)
		{
			// Items are split by their own reachable flag, so each item lands in exactly one list.
			if (item.reachable)
				points.add(item.location);
			else
				triples.add(item.location);
		}
	}
	
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////// CONSTRUCTOR /////////////////////////////////
	///////////////////////////////////////////////////////////////////////////

	
	public LoqueTravelBase (Main main, LoqueMemory memory)
	{
		this.main = main;
		this.memory = memory;
		this.body = main.getBody();
		this.log = main.getLogger();
		// Each travel module creates and owns its own manager.
		this.manager = new LoqueTravelManager(main, memory);
	}

}
