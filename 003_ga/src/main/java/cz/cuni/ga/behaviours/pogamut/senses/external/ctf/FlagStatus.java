/*
 * Holds CheckFlagStatus, a sense that gives 1.0 when a flag's state matches a chosen FlagState and
 * 0.0 otherwise. It also gives 0.0 when flagFunc finds no flag.
 */
package cz.cuni.ga.behaviours.pogamut.senses.external.ctf;

import cz.cuni.ga.FunctionParam;
import cz.cuni.ga.behaviours.AgentFunction;
import cz.cuni.ga.behaviours.pogamut.senses.FlagState;
import cz.cuni.ga.function.Function;
import cz.cuni.pogamut.MessageObjects.FlagInfo;

public class FlagStatus {

    public static class CheckFlagStatus extends AgentFunction<Double> {

        @FunctionParam(returnType = FlagState.class)
        Function<FlagState> flagStatusFunc = null;
        @FunctionParam(returnType = FlagInfo.class)
        Function<FlagInfo> flagFunc = null;

        public CheckFlagStatus() {
        }

        public CheckFlagStatus(Function<FlagInfo> flagFunc, Function<FlagState> flagStatusFunc) {
            this.flagFunc = flagFunc;
            this.flagStatusFunc = flagStatusFunc;
        }

        @Override
        public Double call() throws Exception {
            FlagInfo flag = flagFunc.call();
            // A flag that is missing from the current batch counts as a non-match, so the sense
            // gives 0.0 instead of failing.
            if (flag == null) {
                return 0.0;
            }
            // The comparison ignores case because both the message's state string and the
            // FlagState's toString are lowercased before equals is called.
            String flagStatus = flag.state.toLowerCase();
            if (flagStatusFunc.call().toString().toLowerCase().equals(flagStatus)) {
                return 1.0;
            } else {
                return 0.0;
            }
        }

    }
}
