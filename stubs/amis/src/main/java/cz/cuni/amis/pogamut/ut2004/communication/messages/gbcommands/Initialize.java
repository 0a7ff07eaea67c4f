package cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands;

import cz.cuni.amis.pogamut.base.communication.messages.CommandMessage;

/** Stand-in for the bot library: how the bot enters the game (name and skill; team 0). */
public class Initialize extends CommandMessage {
    private String name;
    private Integer desiredSkill;

    public Initialize setName(String name) { this.name = name; return this; }
    /** The skin is only the bot's looks, which the stand-in world does not show. */
    public Initialize setSkin(String skin) { return this; }
    public Initialize setDesiredSkill(int skill) { this.desiredSkill = skill; return this; }
    public String getName() { return name; }
    public Integer getDesiredSkill() { return desiredSkill; }
}
