/*
 * Terminal that returns the fixed TeamType stored in the inherited en field. The no-argument
 * constructor passes only the enum class to EnumTerminal.
 */
package cz.cuni.ga.behaviours.pogamut.senses.internal;

import cz.cuni.ga.behaviours.EnumTerminal;
import cz.cuni.ga.behaviours.pogamut.senses.TeamType;

public class Team extends EnumTerminal<TeamType> {

    public Team(TeamType t) {
        super(TeamType.class, t);
    }

    public Team() {
        super(TeamType.class);
    }

    @Override
    public TeamType call() throws Exception {
        return en;
    }

}
