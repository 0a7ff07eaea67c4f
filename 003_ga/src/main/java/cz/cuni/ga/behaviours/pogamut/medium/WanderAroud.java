/*
 * A wandering behaviour that always offers its full weight. When run, it has the map move the
 * agent around the agent's wonderAroundItems, passing false.
 */
package cz.cuni.ga.behaviours.pogamut.medium;

import cz.cuni.ga.behaviours.Action;
import cz.cuni.ga.behaviours.BehFunctionWeighted;
import cz.cuni.ga.behaviours.BehaviourResult;
import cz.cuni.ga.function.Function;

/** A behaviour that allow bot to wander around the map. */
public class WanderAroud extends BehFunctionWeighted {

    public WanderAroud() {
        //NOP
    }
    
    public WanderAroud(Function<Double> weight) {
        this.weight = weight;
    }
    
    /**
     * Nothing is checked here, so how it ranks against other behaviours depends only on the
     * weight.
     */
    public BehaviourResult computeResult() throws Exception {
        return new BehaviourResult(weight.call(), new Action() {

            @Override
            public void run() {
                getAgent().getMap().runAroundItemsInTheMap(getAgent().wonderAroundItems, false);                
            }
        });
    }
    
}
