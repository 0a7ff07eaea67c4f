/*
 * Terminal that returns the fixed FlagState stored in the inherited en field. That value is the
 * expected state CheckFlagStatus compares a flag against.
 */
package cz.cuni.ga.behaviours.pogamut.senses.internal.ctf;

import cz.cuni.ga.behaviours.EnumTerminal;
import cz.cuni.ga.behaviours.pogamut.senses.FlagState;

public class FlagStateTerm extends EnumTerminal<FlagState> {
    
    public FlagStateTerm(FlagState t) {
        super(FlagState.class, t);
    }

    public FlagStateTerm() {
        super(FlagState.class);
    }

    @Override
    public FlagState call() throws Exception {
        return en;
    }
}
