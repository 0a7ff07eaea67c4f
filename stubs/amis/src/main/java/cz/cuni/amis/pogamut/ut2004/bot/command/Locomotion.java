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

    public void moveTo(ILocated target) {
        me().setFocus(null);
        me().moveTo(target.getLocation().toV3());
    }

    /** Runs to the location while facing the focus. */
    public void strafeTo(ILocated location, ILocated focus) {
        me().setFocus(focus == null ? null : focus.getLocation().toV3());
        me().moveTo(location.getLocation().toV3());
    }

    public void turnTo(ILocated target) {
        me().turnTo(target.getLocation().toV3());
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

    /** A side step to the left (negative) or right (positive) of where the bot faces. */
    public void dodgeSide(boolean right) {
        V3 ahead = V3.ofYaw(me().yaw());
        V3 side = new V3(-ahead.y, ahead.x, 0);
        me().dodge(right ? side : side.mul(-1));
    }

    public void stopMovement() {
        me().stop();
    }
}
