package cz.cuni.amis.pogamut.base.communication.messages;

/** Stand-in for the bot library: a command for the bot's body, carried out by the act module. */
public abstract class CommandMessage {
}
