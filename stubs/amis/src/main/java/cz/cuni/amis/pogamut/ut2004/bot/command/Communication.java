package cz.cuni.amis.pogamut.ut2004.bot.command;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;

/** Stand-in for the bot library: chat; what the bot says is also printed, so that a run can be read. */
public class Communication {
    private final UT2004Bot<?, ?, ?> bot;

    public Communication(UT2004Bot<?, ?, ?> bot) {
        this.bot = bot;
    }

    public void sendGlobalTextMessage(String text) {
        System.out.println("[" + bot.getName() + "] says: " + text);
        bot.getPawn().say(text);
    }
}
