package cz.cuni.ga.pogamut.bot;

import cz.cuni.pogamut.Client.Agent;
import cz.cuni.pogamut.MessageObjects.AddWeapon;
import cz.cuni.pogamut.MessageObjects.Item;
import cz.cuni.pogamut.MessageObjects.Player;
import cz.cuni.pogamut.MessageObjects.Triple;
import cz.cuni.pogamut.exceptions.PogamutException;

import java.util.ArrayList;
import java.util.List;

/**
 * The opponent of the deathmatch experiments: chases and shoots the nearest enemy it sees (with
 * the best weapon it has for the distance), otherwise runs around the items of the map.
 */
public class Hunter extends Agent
{
	/**
	 * Closer than this the hunter stops chasing and only shoots.
	 */
	static final double CHASE_DISTANCE = 500;

	List<Item> items = new ArrayList<Item>();

	@Override
	protected void postPrepareAgent() throws PogamutException
	{
		items.addAll(memory.getKnownWeapons());
		items.addAll(memory.getKnownAmmos());
		items.addAll(memory.getKnownArmors());
		items.addAll(memory.getKnownHealths());
	}

	@Override
	protected void doLogic()
	{
		Player enemy = memory.getSeeEnemy();
		if (enemy == null) {
			body.stopShoot();
			getMap().runAroundItemsInTheMap(items, false);
			return;
		}
		AddWeapon better = memory.getBetterWeapon(memory.getAgentLocation(), enemy.location);
		if (better != null) {
			body.changeWeapon(better);
		}
		body.shoot(enemy);
		if (Triple.distanceInSpace(memory.getAgentLocation(), enemy.location) > CHASE_DISTANCE) {
			getMap().safeRunToLocation(enemy.location);
		}
	}
}
