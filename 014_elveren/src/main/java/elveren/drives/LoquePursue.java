package elveren.drives;

import cz.cuni.pogamut.MessageObjects.Player;

import java.util.logging.Logger;

import elveren.Main;
import elveren.body.LoqueTravel;
import elveren.memory.LoqueMemory;

/**
 * Chases a target that combat lost sight of, to where it was last seen, until it is seen again
 * (combat takes over) or the travel ends.
 */
public class LoquePursue {

	/**
	 * Seconds to chase at most.
	 */
	public static final double PURSUE_SECONDS = 10;

	protected Main main;
	protected LoqueMemory memory;
	protected LoqueTravel travel;
	protected Logger log;

	private Player target = null;
	private int ticket = -1;

	public LoquePursue(Main main, LoqueMemory memory, LoqueTravel travel) {
		this.main = main;
		this.memory = memory;
		this.travel = travel;
		this.log = main.getLogger();
	}

	public void setTarget(Player target) {
		this.target = target;
		ticket = travel.initTicketToPlayer(target, (int) (main.logicFrequency * PURSUE_SECONDS));
		log.info("Pursue.setTarget(): pursuing " + target.UnrealID);
	}

	/**
	 * @return true while pursuing
	 */
	public boolean doLogic() {
		if (target == null) return false;
		if (memory.players.getVisiblePlayer(target.UnrealID) != null || !travel.keepTraveling(ticket)) {
			log.info("Pursue.doLogic(): pursuit of " + target.UnrealID + " ended");
			target = null;
			return false;
		}
		return true;
	}
}
