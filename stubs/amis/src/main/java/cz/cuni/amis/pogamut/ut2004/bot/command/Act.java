package cz.cuni.amis.pogamut.ut2004.bot.command;

import cz.cuni.amis.pogamut.base.communication.messages.CommandMessage;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Dodge;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Jump;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Move;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Rotate;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.TurnTo;
import gameworld.Pawn;
import gameworld.V3;

/** Stand-in for the bot library: carries out a command on the bot's body. */
public class Act {
    private final UT2004Bot<?, ?, ?> bot;

    public Act(UT2004Bot<?, ?, ?> bot) {
        this.bot = bot;
    }

    /**
     * Only jumps, dodges, rotations, turns and moves take effect here, and any other command does
     * nothing. The library's Act instead sends every command to the game server.
     */
    public void act(CommandMessage command) {
        Pawn me = bot.getPawn();
        if (command instanceof Jump) {
            me.jump(((Jump) command).getDoubleJump());
        } else if (command instanceof Dodge) {
            V3 d = ((Dodge) command).getDirection().toV3(), ahead = V3.ofYaw(me.yaw());
            V3 right = new V3(-ahead.y, ahead.x, 0);
            me.dodge(ahead.mul(d.x).add(right.mul(d.y)));
        } else if (command instanceof Rotate) {
            me.turnBy(((Rotate) command).getAmount());
        } else if (command instanceof TurnTo) {
            TurnTo t = (TurnTo) command;
            Pawn target = t.getTarget() == null ? null : bot.getWorld().pawn(t.getTarget().getStringId());
            if (target != null) me.turnTo(target.loc());
            else if (t.getLocation() != null) me.turnTo(t.getLocation().toV3());
        } else if (command instanceof Move) {
            Move m = (Move) command;
            me.setFocus(m.getFocusLocation() == null ? null : m.getFocusLocation().toV3());
            if (m.getFirstLocation() != null) me.moveTo(m.getFirstLocation().toV3());
        }
    }
}
