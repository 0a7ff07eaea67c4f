/*
 * Decides how strongly to attack and builds the action that carries out the attack. computeResult
 * reads the enemy once. It also checks whether the agent stands near a roaming or sniping spot
 * that it is not yet facing. It returns the weight when there is an enemy and any loaded weapon,
 * or when a turn is due, and 0 otherwise. The returned Action keeps those values: with an enemy,
 * it first switches to a better weapon, then to any loaded one, and only shoots otherwise; without
 * an enemy, it turns toward the spot's facing.
 */
package cz.cuni.ga.behaviours.pogamut.medium;

import cz.cuni.ga.FunctionParam;
import cz.cuni.ga.behaviours.Action;
import cz.cuni.ga.behaviours.AgentFunction;
import cz.cuni.ga.behaviours.BehFunctionWeighted;
import cz.cuni.ga.behaviours.BehaviourResult;
import cz.cuni.ga.function.Function;
import cz.cuni.pogamut.MessageObjects.AddWeapon;
import cz.cuni.pogamut.MessageObjects.NavPoint;
import cz.cuni.pogamut.MessageObjects.Player;
import cz.cuni.pogamut.MessageObjects.Triple;

/**
 * Attacks given player.
 */
public class AttackPlayer extends BehFunctionWeighted {

    public AttackPlayer() {
        //NOP
    }
    
    public AttackPlayer(AgentFunction<Player> enemyFunc, Function<Double> weight) {
        this.enemyFunc = enemyFunc;
        this.weight = weight;
    }
    
    /**
     * Supplies the target; a null result means there is no enemy to attack.
     */
    @FunctionParam(returnType=Player.class)
	public AgentFunction<Player> enemyFunc = null;
    
    public BehaviourResult computeResult() throws Exception {
        final Player enemy = enemyFunc.call();
        
        final NavPoint nearestNp = getAgent().getMap().nearestNavPoint(getAgent().getMemory().getAgentLocation());
        
        boolean rotate = false;
                
        if (nearestNp != null) {
            if (nearestNp.getRotation() != null) {
                // Compares normalised facing vectors; a turn is due only at a roaming or sniping
                // spot and only when the difference has a length above 0.05.
                Triple rotDifference = Triple.subtract(nearestNp.getRotation().normalize(), getAgent().getMemory().getAgentRotation().normalize()); 
                rotate = ((nearestNp.isRoamingSpot() || nearestNp.isSnipingSpot()) && rotDifference.vectorSize() > 0.05);
            }
        }
        
        // rotate towards the rotation of a nearby roaming or sniping spot when there is no enemy
        final boolean shouldRotate = rotate;    
        
        // && binds tighter than ||, so the weight applies when (enemy and any loaded weapon) or
        // shouldRotate; an enemy with no loaded weapon and no due turn gives 0.
        return new BehaviourResult(enemy != null && memory().hasAnyLoadedWeapon() || shouldRotate ? weight.call() : 0 , new Action() {

            @Override
            public void run() {
                if (enemy != null) {
                    // Each weapon-change branch returns, so shooting waits for a later run.
                    if (hasBetterWeapon(enemy)) {
                        stateChangeToBetterWeapon(enemy);
                        return;
                    } else if (!memory().hasLoadedWeapon() && memory().hasAnyLoadedWeapon()) {
                        // change to any loaded weapon
                        AddWeapon weapon = memory().getAnyWeapon();
                        // Switches only when there is no current weapon or the found weapon is of
                        // another type; otherwise it logs an error.
                        if (weapon != null && (memory().getCurrentWeapon() == null || ((memory().getCurrentWeapon() != null && !weapon.weaponType.equals(memory().getCurrentWeapon().weaponType)))))
                            body().changeWeapon(weapon);
                        else {
                            getAgent().getLogger().severe("No weapon.");                            
                        }
                        return;
                    } else {
                        getAgent().shootIterative(enemy);
                    }
                } else {
                    if (shouldRotate) {
                        // shouldRotate being true means nearestNp and its rotation were non-null;
                        // the turn target is the agent's location plus that rotation vector.
                        getAgent().getBody().turnToLocation(Triple.add(getAgent().getMemory().getAgentLocation(), nearestNp.getRotation()));
                    } else {
                        getAgent().getLogger().severe("Attacking target NULL.");
                    }
                }
            }

            protected void stateChangeToBetterWeapon(Player enemy) {
                if ((memory()).getAgentLocation() == null || (memory()).getSeeEnemy() == null || enemy.location == null)
                    return;
                AddWeapon weapon = (memory()).getBetterWeapon((memory()).getAgentLocation(), enemy.location);
                if (weapon != null)
                        body().changeWeapon(weapon);
                return;
            }
        });
        
    }

    /** Returns true, if better weapon is to be found
     * 
     * @return true if better weapon is found
     */
    protected boolean hasBetterWeapon(Player player) {
        // Needs both locations and a seen enemy; stateChangeToBetterWeapon repeats this guard and
        // the getBetterWeapon lookup before changing.
        if ((memory()).getAgentLocation() == null || (memory()).getSeeEnemy() == null  || player.location == null)
            return false;
        AddWeapon weapon = (memory()).getBetterWeapon((memory()).getAgentLocation(), player.location);
        if (weapon == null) {
            return false;
        } else {
            return true;
        }
    }
    
}
