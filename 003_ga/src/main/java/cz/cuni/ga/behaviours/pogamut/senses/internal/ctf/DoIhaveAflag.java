/*
 * Gives 1.0 when the enemy team's flag is held by this agent's own ID. It gives 0.0 when the
 * holder is someone else or when the batch has no enemy flag.
 */
package cz.cuni.ga.behaviours.pogamut.senses.internal.ctf;

import cz.cuni.ga.behaviours.AgentFunction;
import cz.cuni.ga.behaviours.pogamut.senses.TeamType;
import cz.cuni.ga.behaviours.pogamut.senses.external.ctf.Flag;
import cz.cuni.ga.behaviours.pogamut.senses.internal.Team;
import cz.cuni.ga.function.Function;
import cz.cuni.pogamut.MessageObjects.FlagInfo;

public class DoIhaveAflag extends AgentFunction<Double> {
    
    /**
     * The lookup is fixed to the enemy team through a Flag sense built once per instance. It is
     * not an evolvable parameter because the field has no FunctionParam annotation.
     */
    Function<FlagInfo> flagFunc = new Flag(new Team(TeamType.ENEMY));

    @Override
    public Double call() throws Exception {
        FlagInfo flag = flagFunc.call();
        if (flag == null) {
            return 0.0;
        }
        int agentId = this.getAgent().getMemory().getAgentID();
        if (flag.holderID == agentId) {
            return 1.0;
        }
        return 0.0;
    }

}
