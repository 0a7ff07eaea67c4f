package cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands;

import cz.cuni.amis.pogamut.base.communication.messages.CommandMessage;

/** Stand-in for the bot library: how the bot enters the game (name, skin, skill). */
public class Initialize extends CommandMessage {
    private String name, skin;
    private Integer desiredSkill, team;

    public Initialize setName(String name) { this.name = name; return this; }
    public Initialize setSkin(String skin) { this.skin = skin; return this; }
    public Initialize setDesiredSkill(int skill) { this.desiredSkill = skill; return this; }
    public Initialize setTeam(int team) { this.team = team; return this; }
    public String getName() { return name; }
    public String getSkin() { return skin; }
    public Integer getDesiredSkill() { return desiredSkill; }
    public Integer getTeam() { return team; }
}
