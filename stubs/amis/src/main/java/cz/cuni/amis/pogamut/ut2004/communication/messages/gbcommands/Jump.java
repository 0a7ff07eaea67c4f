package cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands;

import cz.cuni.amis.pogamut.base.communication.messages.CommandMessage;

/** Stand-in for the bot library: jump (a double jump when set), carried out by the act module. */
public class Jump extends CommandMessage {
    private boolean doubleJump;

    public Jump setDoubleJump(boolean doubleJump) {
        this.doubleJump = doubleJump;
        return this;
    }

    public boolean getDoubleJump() {
        return doubleJump;
    }
}
