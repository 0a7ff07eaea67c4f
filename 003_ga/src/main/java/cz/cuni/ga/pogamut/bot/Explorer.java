/*
 * A bot that roams between navpoints and tracks which known navpoints it has seen.
 * postPrepareAgent seeds the visited map with false for each known navpoint, then each doLogic
 * pass marks the visible ones true, logs the tally, and either turns or runs to the navpoint
 * memory reports seeing.
 */
package cz.cuni.ga.pogamut.bot;

import cz.cuni.pogamut.Client.Agent;
import cz.cuni.pogamut.MessageObjects.NavPoint;
import cz.cuni.pogamut.exceptions.PogamutException;
import cz.cuni.utils.Query;

import java.util.HashMap;
import java.util.Map;

public class Explorer extends Agent
{
	@Override
	protected void doLogic()
	{
		navpointVisitedCheck();
		NavPoint np = memory.getSeeNavPoint();
		// With no navpoint reported, turning by 15 each pass scans around until one appears.
		if (np == null) {
			body.turnHorizontal(15);
		} else {
			getMap().safeRunToLocation ( np.getLocation() );
		}
	}

	public void printExplorationStatus()
	{
		String stat = "";
		int i = 0;
		for ( Boolean b : navpointVisited.values() )
		{
			if (b) i++;
			stat = stat.concat(b.toString().concat(" "));
		}
		this.getLogger().info("EXPL : " + i +" : " + stat);
	}


	/**
	 * Keyed by navpoint ID; a visible navpoint not seeded at preparation is added directly as
	 * true.
	 */
	Map<Integer, Boolean> navpointVisited = new HashMap<Integer, Boolean>();
	
	// Marks every currently visible navpoint as visited.
	private void navpointVisitedCheck() {
		printExplorationStatus();
		
		getMemory().getAgentLocation();
		
		Query<NavPoint> query = new Query<NavPoint>()
		{
			protected boolean filter(NavPoint o) 
			{
				return o.isVisible();
			}
		};
		
		for ( NavPoint np : query.query(getMemory().getKnownNavPoints()))
		{
			navpointVisited.put(np.getID(), true);
		}
		
		// Logging before and after marking shows the change in the visited count.
		printExplorationStatus();
	}
	
	@Override
	protected void prePrepareAgent() throws PogamutException
	{

	}

	@Override
	protected void postPrepareAgent() throws PogamutException 
	{
		for ( NavPoint np : getMemory().getKnownNavPoints()) {
			navpointVisited.put(np.getID(), false);
		}
		
	}

	@Override
	protected void shutdownAgent() throws PogamutException 
	{
		
	}

	public static void main(String args[])
	{


	}

}
