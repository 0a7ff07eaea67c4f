package elveren.memory;

import cz.cuni.pogamut.MessageObjects.Player;

import elveren.Main;

/**
 * The bot's memory: itself, the other players, its inventory, the map's items and its senses.
 */
public class LoqueMemory {

	public final LoqueSelf self;
	public final LoquePlayers players;
	public final LoqueInventory inventory;
	public final LoqueMapItems mapItems;
	public final LoqueSenses senses;

	public LoqueMemory(Main main) {
		self = new LoqueSelf(main, this);
		players = new LoquePlayers(main, this);
		inventory = new LoqueInventory(main, this);
		mapItems = new LoqueMapItems(main, this);
		senses = new LoqueSenses(main, this);
	}

	/**
	 * An enemy is whoever is not in the bot's team (in a game without teams, everybody).
	 */
	public boolean isEnemy(Player player) {
		return !self.hasSameTeam(player.team);
	}

	/**
	 * Called once every logic tick: the senses fade.
	 */
	public void tick() {
		senses.fadeAllOut();
	}
}
