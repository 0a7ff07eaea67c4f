/*
 * Finds a team's flag-base nav point by looking through the agent's known nav points for an
 * UnrealID that contains "x", then the team colour, then "FlagBase0". The first match is cached.
 */
package cz.cuni.ga.behaviours.pogamut.senses.external.ctf;

import cz.cuni.ga.FunctionParam;
import cz.cuni.ga.behaviours.AgentFunction;
import cz.cuni.ga.behaviours.pogamut.senses.TeamType;
import cz.cuni.ga.function.Function;
import cz.cuni.pogamut.MessageObjects.NavPoint;

public class TeamFlagBase extends AgentFunction<NavPoint> {
    
    @FunctionParam(returnType=TeamType.class)
    Function<TeamType> teamFunc = null;
    /**
     * Cached base point. It stays null, and the search runs again on every call, until a match is
     * found. After that, later calls return it without calling teamFunc again.
     */
    NavPoint teamBase = null;
    
    public TeamFlagBase() {
    }

    public TeamFlagBase(Function<TeamType> teamFunc) {
        this.teamFunc = teamFunc;
    }

    @Override
    public NavPoint call() throws Exception {
        if (teamBase == null) {
            String flagBaseStr = "x"+TeamType.teamColor(getAgent(), teamFunc.call()) + "FlagBase0";
            for (NavPoint np : this.getAgent().getMemory().getKnownNavPoints()) {
                if (np.UnrealID.contains(flagBaseStr)) {
                    teamBase = np;
                    break;
                }
            }
        }
        return teamBase;
    }

}
