/*
 * Wires the cup bot's planning parts together and runs them on every logic tick. prepareBot swaps
 * in MyNavigation. botInitialized then builds one AgentState, which Weapons and the per-tick
 * updates share, creates PickupPoints over the bot's modules, and routes item updates, pickups and
 * the navigation states STUCK and TARGET_REACHED to it. Each logic() call refreshes the weapons
 * and the state from the bot's info, shoots the nearest visible enemy or stops shooting, and
 * lastly lets PickupPoints plan and navigate with that state.
 */
package cz.cuni.pogamut.cup2013.bot;

import cz.cuni.amis.pogamut.base.communication.worldview.event.IWorldEventListener;
import cz.cuni.amis.pogamut.base.utils.guice.AgentScoped;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.NavigationState;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004BotModuleController;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Initialize;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ConfigChange;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.InitedMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Item;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ItemPickedUp;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;
import cz.cuni.amis.pogamut.ut2004.utils.UT2004BotRunner;
import cz.cuni.amis.utils.exception.PogamutException;
import cz.cuni.amis.utils.flag.FlagListener;

/**
 * The bot of the cup: plans and collects groups of items (PickupPoints) and shoots the nearest
 * enemy it sees with its range preferences (Weapons).
 */
@AgentScoped
public class CupBot extends UT2004BotModuleController<UT2004Bot> {
	AgentState agentState;
	Weapons weapons;
	PickupPoints pickupPoints;

	@Override
	public void prepareBot(UT2004Bot bot) {
		// Replaces the default navigation with MyNavigation over the same path executor and map;
		// it must be in place before botInitialized, which hands navigation to PickupPoints and
		// listens to its state.
		navigation = new MyNavigation(bot, pathExecutor, fwMap);
	}

	@Override
	public Initialize getInitializeCommand() {
		return new Initialize().setName("CupBot");
	}

	@Override
	public void botInitialized(GameInfo gameInfo, ConfigChange currentConfig, InitedMessage init) {
		// Created once the bot is in the game; Weapons keeps this same instance, which logic()
		// updates in place.
		agentState = new AgentState();
		weapons = new Weapons(weaponry, bot, agentState);
		pickupPoints = new PickupPoints(items, fwMap, navPoints, bot, navigation, weaponry, weapons, visibility, log);

		getWorldView().addEventListener(Item.class, new IWorldEventListener<Item>() {
			@Override
			public void notify(Item item) {
				pickupPoints.itemUpdated(item);
			}
		});
		getWorldView().addEventListener(ItemPickedUp.class, new IWorldEventListener<ItemPickedUp>() {
			@Override
			public void notify(ItemPickedUp event) {
				// The pickup event carries only an id; ids that are not among the known pickups
				// are ignored.
				Item item = items.getKnownPickups().get(event.getId());
				if (item != null) pickupPoints.itemPickedUp(item);
			}
		});
		navigation.getState().addStrongListener(new FlagListener<NavigationState>() {
			@Override
			public void flagChanged(NavigationState state) {
				// Other navigation states are not forwarded.
				if (state == NavigationState.STUCK) pickupPoints.navigationStucked();
				else if (state == NavigationState.TARGET_REACHED) pickupPoints.navigationReached();
			}
		});
	}

	@Override
	public void logic() throws PogamutException {
		weapons.update();
		agentState.health = info.getHealth();
		agentState.armor = info.getArmor();
		// Adrenaline is truncated to a whole number.
		agentState.adrenaline = (int) info.getAdrenaline();
		agentState.uDamage = info.hasUDamage();
		agentState.navPoint = info.getNearestNavPoint();

		// Shooting is decided before planning, from the enemies visible on this tick.
		Player enemy = players.getNearestVisibleEnemy();
		if (enemy != null) {
			shoot.shoot(weapons, enemy);
		} else if (info.isShooting()) {
			shoot.stopShooting();
		}
		// Planning runs last, on the state refreshed above.
		pickupPoints.planAndNavigate(agentState, false);
	}

	public static void main(String[] args) throws PogamutException {
		new UT2004BotRunner(CupBot.class, "CupBot").setMain(true).startAgent();
	}
}
