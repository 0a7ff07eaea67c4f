package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

/** Stand-in for the bot library: the game has taken the bot in. */
public class InitedMessage {
}
