package cz.cuni.amis.pogamut.ut2004.bot.command;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;

/** Stand-in for the bot library: the bot's commands grouped by kind. */
public class BotBody {
    private final Communication communication;

    public BotBody(UT2004Bot<?, ?, ?> bot) {
        communication = new Communication(bot);
    }

    public Communication getCommunication() {
        return communication;
    }
}
