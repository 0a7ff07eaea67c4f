package gha.utbot.objectiveBot.module.movement;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.bot.command.Act;
import cz.cuni.amis.pogamut.ut2004.bot.command.Locomotion;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Jump;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;

import gha.utbot.objectiveBot.module.Setup;

import java.util.Random;

/**
 * Moving in a fight: strafing round the enemy while facing it, changing side now and then, with a
 * double jump at some of the changes.
 */
public class Movement {

    /**
     * How far to the side each strafe goes.
     */
    public static final double STRAFE = 300;

    /**
     * Seconds between two changes of side.
     */
    public static final double SIDE_PERIOD = 1.5;

    protected final Setup setup;

    protected final Locomotion move;

    protected final Act act;

    protected final Random random = new Random();

    protected boolean right;

    protected double nextSideChange;

    public Movement(Setup setup, Locomotion move, Act act) {
        this.setup = setup;
        this.move = move;
        this.act = act;
    }

    public void fight(Player enemy) {
        double now = setup.getGame().getTime();
        if (now >= nextSideChange) {
            right = !right;
            nextSideChange = now + SIDE_PERIOD;
            if (random.nextDouble() < 0.3) {
                act.act(new Jump().setDoubleJump(true));
            }
        }
        Location me = setup.getInfo().getLocation();
        Location toEnemy = enemy.getLocation().sub(me);
        double length = Math.max(1, Math.hypot(toEnemy.x, toEnemy.y));
        Location side = new Location(-toEnemy.y / length, toEnemy.x / length, 0).scale(right ? STRAFE : -STRAFE);
        move.strafeTo(me.add(side), enemy);
    }
}
