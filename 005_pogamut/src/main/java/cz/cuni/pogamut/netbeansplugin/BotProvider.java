package cz.cuni.pogamut.netbeansplugin;

import cz.cuni.pogamut.Client.Agent;

/**
 * Hands out the bot a view works with (null when there is none).
 */
public interface BotProvider {

    Agent getBot();
}
