/*
 * Gives 1.0 when the player supplied by playerFunc holds the opposing team's flag, and 0.0
 * otherwise. getFlag finds that flag among the FLAG_INFO messages of the current memory batch.
 */
package cz.cuni.ga.behaviours.pogamut.senses.external.ctf;

import cz.cuni.ga.FunctionParam;
import cz.cuni.ga.behaviours.AgentFunction;
import cz.cuni.ga.function.Function;
import cz.cuni.pogamut.MessageObjects.FlagInfo;
import cz.cuni.pogamut.MessageObjects.MessageObject;
import cz.cuni.pogamut.MessageObjects.MessageType;
import cz.cuni.pogamut.MessageObjects.Player;

public class HasFlag extends AgentFunction<Double>{

    @FunctionParam(returnType = Player.class)
    Function<Player> playerFunc = null;

    @Override
    public Double call() throws Exception {
        Player player = playerFunc.call();
        if (player == null) {
            return 0.0;
        }
        // 1 - team swaps team 0 and team 1, which works only for two teams with those numbers. For
        // example, a player on team 0 is checked against team 1's flag.
        FlagInfo flag = getFlag(1 - player.team);
        if (flag != null && flag.holderID == player.ID) {
            return 1.0;
        }
        return 0.0;
    }

    /**
     * Returns the first FLAG_INFO message in the current batch for the given team number, or null
     * if there is none.
     */
    protected FlagInfo getFlag(int team) {
        for(MessageObject mo : getAgent().getMemory().getAllFromCurrentBatch(MessageType.FLAG_INFO)) {
            FlagInfo fi = (FlagInfo)mo;
            if (fi.team == team) {
                return fi;
            }
        }
        return null;
    }

}
