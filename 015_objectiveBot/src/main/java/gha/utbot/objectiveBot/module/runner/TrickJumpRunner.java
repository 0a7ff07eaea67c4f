package gha.utbot.objectiveBot.module.runner;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.IUT2004PathRunner;
import cz.cuni.amis.pogamut.ut2004.bot.command.Act;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Jump;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Move;

import gha.utbot.objectiveBot.module.Setup;

/**
 * Runs each stretch of a path straight to its end, facing the focus, with one double jump on a
 * long stretch.
 */
public class TrickJumpRunner implements IUT2004PathRunner {

    /**
     * Stretches longer than this get a double jump.
     */
    public static final double TRICK_JUMP_DISTANCE = 800;

    protected final Setup setup;

    protected final Act act;

    protected boolean jumped;

    public TrickJumpRunner(Setup setup, Act act) {
        this.setup = setup;
        this.act = act;
    }

    public void reset() {
        jumped = false;
    }

    public boolean runToLocation(Location runningFrom, Location firstLocation, Location secondLocation, ILocated focus,
            boolean reachable) {
        act.act(new Move().setFirstLocation(firstLocation).setFocusLocation(focus == null ? null : focus.getLocation()));
        if (!jumped && runningFrom.getDistance(firstLocation) > TRICK_JUMP_DISTANCE) {
            act.act(new Jump().setDoubleJump(true));
            jumped = true;
        }
        return true;
    }
}
