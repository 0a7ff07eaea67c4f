package cz.cuni.pogamut.Client;

import cz.cuni.pogamut.MessageObjects.Triple;
import gameworld.V3;

/**
 * Stand-in for the client API: how the agent enters the game (team, skill, accuracy, where it
 * spawns). Changes after the agent has entered take effect at once (the location at the next spawn).
 */
public class Initializer implements java.io.Serializable {
    private final transient Agent agent;
    int team = 0, skill = 3;
    double accuracy = 0.5;
    Triple location;

    Initializer(Agent agent) {
        this.agent = agent;
    }

    public void setTeam(int team) {
        this.team = team;
        if (agent.pawn != null) agent.pawn.setTeam(team);
    }

    public void setBotSkillLevel(int skill) {
        this.skill = skill;
        if (agent.pawn != null) agent.pawn.setSkill(skill);
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
        if (agent.pawn != null) agent.pawn.setAccuracy(accuracy);
    }

    public void setLocation(Triple location) {
        this.location = location;
        if (agent.pawn != null) agent.pawn.setSpawnLocation(location == null ? null : new V3(location.x, location.y, location.z));
    }

    public Triple getLocation() { return location; }
}
