package gha.utbot.objectiveBot.module;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Item;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;
import cz.cuni.amis.utils.collections.MyCollections;

/**
 * The bot's decision each tick: passive defense first; then fight the nearest visible enemy
 * (Offense shoots, Movement strafes), else go for the item Intel rates best, else roam.
 */
public class Brain {

    protected final Setup setup;

    protected Player enemy;

    protected ILocated target;

    public Brain(Setup setup) {
        this.setup = setup;
    }

    public void logic() {
        setup.getDefense().passiveDefense();
        setup.getIntel().update();
        enemy = setup.getPlayers().getNearestVisibleEnemy();
        if (enemy != null) {
            target = null;
            if (setup.getNavigation().isNavigating()) {
                setup.getNavigation().stop();
            }
            setup.getOffense().attack(enemy);
            setup.getMovement().fight(enemy);
            return;
        }
        setup.getOffense().stop();
        Item item = setup.getIntel().getBestItem();
        if (item != null) {
            target = item;
        } else if (!setup.getNavigation().isNavigating()) {
            target = MyCollections.getRandom(setup.getWorld().getAll(NavPoint.class).values());
        }
        setup.getNavigation().navigate(target);
    }

    /**
     * Forgets the enemy and the target (the bot has died).
     */
    public void reset() {
        enemy = null;
        target = null;
        setup.getNavigation().stop();
        setup.getOffense().stop();
    }

    public Player getEnemy() {
        return enemy;
    }

    public ILocated getTarget() {
        return target;
    }
}
