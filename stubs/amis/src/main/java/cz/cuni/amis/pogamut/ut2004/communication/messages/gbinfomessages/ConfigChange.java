package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

/** Stand-in for the bot library: the bot's configuration as the game confirmed it. */
public class ConfigChange {
}
