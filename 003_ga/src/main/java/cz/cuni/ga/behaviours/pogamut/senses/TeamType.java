/*
 * Turns MINE or ENEMY into a team number relative to the agent's own team, with teams numbered 0
 * and 1, and turns a team number into a colour name.
 */
package cz.cuni.ga.behaviours.pogamut.senses;

import cz.cuni.pogamut.Client.Agent;

/**
 * Type of team: is enemy or it is us.
 * 
 */
public enum TeamType {
	
	/** The mine. */
	MINE, 
	/** The enemy. */
	ENEMY;
	
	public int toInt(Agent agent){
		if (equals(MINE)){
			return agent.getMemory().getAgentTeam();
		}else{
			return 1-agent.getMemory().getAgentTeam();
		}
	}
	
	public static String teamColor(Agent agent, TeamType teamType){
		int agentTeam = agent.getMemory().getAgentTeam();
		if(teamType == MINE){
			return teamColor(agentTeam);
		}else{
			return teamColor(1-agentTeam);
		} 
	}
	
	/**
	 * Any number other than 0 gives Blue.
	 */
	public static String teamColor(int agentTeam){
		if(agentTeam == 0){
			return "Red";
		}else{
			return "Blue";
		}
	}
}
