package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

/** Stand-in for the bot library: the bot was hurt by a player's weapon. */
public class BotDamaged {
}
