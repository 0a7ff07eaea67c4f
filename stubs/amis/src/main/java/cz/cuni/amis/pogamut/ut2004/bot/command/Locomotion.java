package cz.cuni.amis.pogamut.ut2004.bot.command;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import gameworld.Pawn;
import gameworld.V3;

/** Stand-in for the bot library: running, strafing, turning and jumping. */
public class Locomotion {
    private final UT2004Bot<?, ?, ?> bot;

    public Locomotion(UT2004Bot<?, ?, ?> bot) {
        this.bot = bot;
    }

    private Pawn me() {
        return bot.getPawn();
    }

    /** Runs to the location while facing the focus. */
    public void strafeTo(ILocated location, ILocated focus) {
        me().setFocus(focus == null ? null : focus.getLocation().toV3());
        me().moveTo(location.getLocation().toV3());
    }

    public void turnHorizontal(int amount) {
        me().turnBy(amount);
    }

    public void jump() {
        me().jump(false);
    }

    public void doubleJump() {
        me().jump(true);
    }

}
