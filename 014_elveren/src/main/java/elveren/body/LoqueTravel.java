package elveren.body;

import cz.cuni.pogamut.MessageObjects.Item;
import cz.cuni.pogamut.MessageObjects.MessageObject;
import cz.cuni.pogamut.MessageObjects.MessageType;
import cz.cuni.pogamut.MessageObjects.Player;
import cz.cuni.pogamut.MessageObjects.Spawn;
import cz.cuni.pogamut.MessageObjects.Triple;

import java.util.ArrayList;

import elveren.Main;
import elveren.memory.LoqueMemory;
import elveren.util.LoqueListener;

/**
 * Class for working with the travel ticket manager. Simpler form of
 * the LoqueTravelManager interface. Travel tickets are killed automatically
 * upon respawn of the bot.  
 */

public class LoqueTravel extends LoqueTravelBase {
	
	private LoqueListener listener;	
	
	/** 
	 * Request a new ticket with travel to all items from parameters.
	 * Locations order may be changed in the ticket.
	 *
	 * @param items List of items to travel to.
	 * @return Ticket id.
	 */
	public int initTicketToAll(ArrayList<Item> items)
	{
		// Loop is requested, so travel wraps from the last location back to the first.
		return initTicket(items, true);
	}
	
	/**
	 * Request a new ticket with travel to one nearest item from parameters.
	 *
	 * @param items List of items to choose nearest from.
	 * @return Ticket id.
	 */
	public int initTicketToNearest(ArrayList<Item> items)
	{
		return initTicket(items, false);
	}
	
	/**
	 * Request a new ticket with travel to one random item from parameters.
	 *
	 * @param items List of items to choose random from.
	 * @return Ticket id.
	 */
	public int initTicketToRandom(ArrayList<Item> items)
	{
		ArrayList<Item> rand_items = new ArrayList<Item> (1);
		
		// With an empty list the ticket gets no locations at all, so initTicket returns -1.
		if (items.size() > 0)
		{
			// Math.random() is below 1, so the index stays within 0..size-1; for example 0.99 * 3
			// gives 2.
			int rand_pos = (int)(Math.random() * items.size());
			rand_items.add(items.get(rand_pos));
		}
		return initTicket(rand_items, false);		
	}
	
	/**
	 * Request a new ticket with travel to the given player's location.
	 *
	 * @param player Player to travel to.
	 * @param timeout Timeout passed to the ticket manager.
	 * @return Ticket id.
	 */
	public int initTicketToPlayer(Player player, int timeout)
	{
		// A reachable player's location becomes the start location; otherwise it goes only into
		// the extra locations and there is no start.
		if (player.reachable)
			return initTicket(player.location, new ArrayList<Triple> (0), false,
				timeout);
		
		ArrayList<Triple> locations = new ArrayList<Triple> (1);
		locations.add(player.location);
		return initTicket(null, locations, false, timeout);
	}
		
	/**
	 * Instructs ticket manager to keep traveling to all items the ticket
	 * was created for.
	 * 
	 * @param ticketId Ticket id.
	 * @return Whether the ticket is still valid, valid ticket still needs 
	 * to be kept to call this method again.
	 */
	public boolean keepTraveling(int ticketId)
	{
		// Only the newest id matches; killTicket or any later initTicket moves the id on, so older
		// ids get false here.
		if (this.ticketId == ticketId)
		{
			if (!manager.keepTraveling()) // manager disposed the ticket
				return false;
				
			return true;
		}
		else
		{	
			// ticket obsolete, ticketId changed
			log.finest("Travel.keepTraveling(): failed: obsolete ticket");
			return false;
		}
	}

	
	/**
	 * Makes current ticket obsolete.
	 * Ticket id changed.
	 */
	public void killTicket()
	{
		// The manager is not told anything; the old ticket ends only because its id no longer
		// matches in keepTraveling.
		ticketId++;
	}
	
	///////////////////////////////////////////////////////////////////////////
	/////////////////////////////// LISTENER //////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
		
	private class Listener extends LoqueListener
	{
		private void msgSpawn(Spawn msg)
		{
			killTicket();
		}
		
		protected void processMessage(MessageObject msg)
		{
			switch (msg.type)
			{
				// A ticket held from before the respawn then gets false from keepTraveling.
				case SPAWN: // kill ticket when respawning
					msgSpawn((Spawn)msg);
				break;
			}
		}
		
		private Listener()
		{
			// The listener is registered for SPAWN messages only.
			body.addTypedRcvMsgListener(this, MessageType.SPAWN);
		}
	}
		
	///////////////////////////////////////////////////////////////////////////
	///////////////////////////// CONSTRUCTOR /////////////////////////////////
	///////////////////////////////////////////////////////////////////////////

	/**
	 * Create LoqueTravel module instance.
	 * 
	 * @param main The main elveren instance, used for the body and the logger. 
	 * @param memory LoqueMemory to get locations from.
	 */
	public LoqueTravel (Main main, LoqueMemory memory)
	{
		super(main, memory);
		// The listener registers itself in its own constructor, so no reference to it is kept
		// here.
		new Listener();
	}

}
