/*
 * Turns a player's shooting field into 1 or 0 for use as a numeric input, treating a null player
 * as not shooting.
 */
package cz.cuni.ga.behaviours.pogamut.senses.external;

import cz.cuni.ga.FunctionParam;
import cz.cuni.ga.function.Function;
import cz.cuni.pogamut.MessageObjects.Player;

/** Checks whether player is shooting.*/
public class IsShooting extends Function<Double> {
    
    @FunctionParam(returnType=Player.class)
    Function<Player> playerFunc = null;
    
    public IsShooting() {
        //NOP
    }
    
    public IsShooting(Function<Player> playerFunc) {
        this.playerFunc = playerFunc;
    }
    
    @Override
    public Double call() throws Exception {
        final Player player = playerFunc.call();
        
        if (player == null) return 0d;
        // Any non-zero shooting value counts as shooting; for example, 1 and 2 both give 1.
        if (player.shooting == 0) return 0d;
        
        return 1d;
    }
    
}
