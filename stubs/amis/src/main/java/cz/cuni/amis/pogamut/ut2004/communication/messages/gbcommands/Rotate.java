package cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands;

import cz.cuni.amis.pogamut.base.communication.messages.CommandMessage;

/** Stand-in for the bot library: turn by an amount in the game's units (65536 a full turn), carried out by the act module. */
public class Rotate extends CommandMessage {
    private int amount;

    public Rotate setAmount(int amount) {
        this.amount = amount;
        return this;
    }

    public int getAmount() {
        return amount;
    }
}
