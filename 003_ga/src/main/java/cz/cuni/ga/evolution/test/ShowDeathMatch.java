/*
 * Connects the library deathmatch bot through connectTestBot, then connects a Hunter bot with
 * skill level 1 and accuracy 0.5 to a GameBots server on localhost, using port 3001 for control
 * and port 3000 for bots.
 */
package cz.cuni.ga.evolution.test;

import cz.cuni.ga.evolution.BotLibrary;
import cz.cuni.ga.evolution.EvolResultBrowser;
import cz.cuni.pogamut.Client.Agent;
import cz.cuni.pogamut.exceptions.PogamutException;
import cz.cuni.pogamut.server.UTServer;

import cz.cuni.ga.pogamut.bot.Hunter;

import java.net.URI;

public class ShowDeathMatch {

	public static void main(String[] args) throws PogamutException {
		EvolResultBrowser.connectTestBot(BotLibrary.createDeathmatchBot(), 0);

		UTServer server = new UTServer();
		// With automatic reconnection off, a dropped server connection is not retried.
		server.setAutomaticallyReconnect(false);

		server.setGamebotsControlConnectionURI(URI.create("ut://localhost:3001"));
		server.setGamebotsBotURI(URI.create("ut://localhost:3000"));
		Agent bot = new Hunter();
		bot.getBody().initializer.setBotSkillLevel(1);
		bot.getBody().initializer.setAccuracy(0.5);
		server.connectBot(bot);		
	}
}
