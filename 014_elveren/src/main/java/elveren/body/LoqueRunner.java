package elveren.body;

import cz.cuni.pogamut.Client.AgentBody;
import cz.cuni.pogamut.MessageObjects.Triple;

import elveren.Main;
import elveren.memory.LoqueMemory;

/**
 * Runs the bot to a location while it faces a focus (strafing).
 */
public class LoqueRunner {

	protected Main main;
	protected LoqueMemory memory;
	protected AgentBody body;

	public LoqueRunner(Main main, LoqueMemory memory) {
		this.main = main;
		this.memory = memory;
		this.body = main.getBody();
	}

	/**
	 * @param location where to run
	 * @param focus what to face, or null to face where it runs
	 * @param jump whether to jump on the way
	 * @return true, the move has been sent
	 */
	public boolean runToLocation(Triple location, Triple focus, boolean jump) {
		if (focus != null) body.strafeToLocation(location, focus, 1.0);
		else body.runToLocation(location);
		if (jump) body.jump();
		return true;
	}
}
