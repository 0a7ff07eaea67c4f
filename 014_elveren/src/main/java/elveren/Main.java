package elveren;

import cz.cuni.pogamut.Client.Agent;
import cz.cuni.pogamut.Client.AgentLauncher;
import cz.cuni.pogamut.exceptions.PogamutException;

import java.io.File;
import java.net.URI;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import elveren.body.LoqueSpeech;
import elveren.body.LoqueTravel;
import elveren.drives.LoqueCombat;
import elveren.drives.LoquePursue;
import elveren.learn.LoqueLearnWeapons;
import elveren.memory.LoqueMemory;

/**
 * The elveren bot. Each tick combat acts first, else it pursues a lost target, else it travels to
 * the useful items; a learning record of the weapon in hand is closed every second, and the weapon
 * tables are written every minute and at the end (into the folder weapontables/).
 */
public class Main extends Agent {

	public static final String WEAPON_TABLES = "weapontables" + File.separator;

	/** How much the bot talks (0 never, 1 as much as it likes). */
	public double optionSpeech = 1.0;
	public boolean optionCombat = true;
	public boolean optionCombatLogs = false;
	public boolean optionCombatCheatAmmo = false;
	public boolean optionInfoInName = false;

	public LoqueLearnWeapons Learn;

	protected LoqueMemory loqueMemory;
	protected LoqueTravel travel;
	protected LoquePursue pursue;
	protected LoqueCombat combat;
	protected LoqueSpeech speech;

	private int ticks = 0;
	private int itemTicket = -1;
	/** Released once the weapon tables are written at the end. */
	private final CountDownLatch ended = new CountDownLatch(1);

	@Override
	protected void prePrepareAgent() throws PogamutException {
		loqueMemory = new LoqueMemory(this);
		travel = new LoqueTravel(this, loqueMemory);
		pursue = new LoquePursue(this, loqueMemory, travel);
		combat = new LoqueCombat(this, loqueMemory, travel, pursue);
		speech = new LoqueSpeech(this, loqueMemory);
		new File(WEAPON_TABLES).mkdirs();
		Learn = new LoqueLearnWeapons(this, loqueMemory, WEAPON_TABLES);
	}

	@Override
	protected void doLogic() {
		loqueMemory.tick();
		++ticks;
		int second = (int) (ticks / logicFrequency);
		if (ticks % Math.max(1, (int) logicFrequency) == 0) Learn.refresh(second);
		if (ticks % Math.max(1, (int) (60 * logicFrequency)) == 0) Learn.processResults(second / 60);

		if (combat.doLogic()) return;
		if (pursue.doLogic()) return;
		if (!travel.keepTraveling(itemTicket)) {
			itemTicket = travel.initTicketToNearest(loqueMemory.mapItems.getKnownPickups(true, false));
		}
	}

	@Override
	protected void shutdownAgent() throws PogamutException {
		if (Learn != null) {
			Learn.refresh((int) (ticks / logicFrequency));
			Learn.processResults((int) (ticks / logicFrequency) / 60 + 1);
		}
		ended.countDown();
	}

	public static void main(String[] args) {
		final Main bot = new Main();
		new AgentLauncher(bot, URI.create("ut://localhost"), true).launch();
		// Stopped (Ctrl+C), the bot still ends its run, so the last weapon tables are written.
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			bot.disconnect();
			try {
				bot.ended.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
		}));
	}
}
