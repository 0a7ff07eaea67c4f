/*
 * Returns the FlagInfo message from the agent's current memory batch whose team matches the team
 * chosen by teamFunc, or null when the batch holds no such message.
 */
package cz.cuni.ga.behaviours.pogamut.senses.external.ctf;

import cz.cuni.ga.FunctionParam;
import cz.cuni.ga.behaviours.AgentFunction;
import cz.cuni.ga.behaviours.pogamut.senses.TeamType;
import cz.cuni.ga.function.Function;
import cz.cuni.pogamut.MessageObjects.FlagInfo;
import cz.cuni.pogamut.MessageObjects.MessageObject;
import cz.cuni.pogamut.MessageObjects.MessageType;

public class Flag extends AgentFunction<FlagInfo> {
    @FunctionParam(returnType = TeamType.class)
    Function<TeamType> teamFunc = null;

    public Flag() {
    }

    public Flag(Function<TeamType> teamFunc) {
        this.teamFunc = teamFunc;
    }

    @Override
    public FlagInfo call() throws Exception {
        for (MessageObject mo : getAgent().getMemory().getAllFromCurrentBatch(MessageType.FLAG_INFO)) {
            FlagInfo fi = (FlagInfo) mo;
            // teamFunc is called again for every message. toInt turns the TeamType into this
            // agent's numeric team id, which is then compared with the message's team field.
            if (teamFunc.call().toInt(getAgent()) == fi.team) {
                return fi;
            }
        }
        return null;
    }

}
