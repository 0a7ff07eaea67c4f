package cz.cuni.ga.behaviours.pogamut.senses;

import cz.cuni.ga.FunctionParam;
import cz.cuni.ga.behaviours.AgentFunction;
import cz.cuni.ga.function.Function;
import cz.cuni.pogamut.MessageObjects.AddWeapon;
import cz.cuni.pogamut.MessageObjects.ItemType;

/** Functions about internal state of bot. */
public class Internal {
    /** Returns normalised health points of agent. */
    public static class Health extends AgentFunction<Double> {

        @Override
        public Double call() throws Exception {
            // 100 health gives 1.0. Values above 100 give more than 1.
            return getAgent().getMemory().getAgentHealth() / 100d;
        }
    }

    /** Returns normalised amount of ammunition of current weapon. */
    public static class Ammo extends AgentFunction<Double> {

        @Override
        public Double call() throws Exception {
            // 50 ammo gives 0.5. Values above 100 give more than 1.
            return getAgent().getMemory().getAgentAmmo() / 100d;
        }
    }

    /**
     * Returns scaled damage taken by the agent in the last round.
     */
    public static class Pain extends AgentFunction<Double> {

        @Override
        public Double call() throws Exception {
            // 30 damage maps to 1.0. Larger damage gives more than 1.
            return getAgent().damageInLastRound / 30d;
        }
    }

    /**
     * Returns game time.
     */
    public static class Time extends AgentFunction<Double> {

        @Override
        public Double call() throws Exception {
            // Returned unscaled, unlike the other senses in this class.
            return getAgent().getGameTime();
        }
    }

    /**
     * Returns 1 if bot has weapon of requested type in his
     * inventory, 0 otherwise
     */
    public static class HasWeapon extends AgentFunction<Double> {

        @FunctionParam(returnType = ItemType.class)
        Function<ItemType> weaponFunc = null;

        public Double call() throws Exception {
            // Result is always 0 or 1.
            return getAgent().getMemory().hasWeaponOfType(weaponFunc.call()) ? 1d : 0d;
        }
    }

    /** Returns normalised amount of ammunition loaded in given weapon. */
    public static class AmmoForWeapon extends AgentFunction<Double> {
        @FunctionParam(returnType = ItemType.class)
        Function<ItemType> weaponFunc = null;

        public Double call() throws Exception {
            AddWeapon weapon = null;
            final ItemType weaponType = weaponFunc.call();
            for (AddWeapon w : getAgent().getMemory().getAllWeapons()) {
                // Uses the first inventory weapon of the requested type. If none matches, the
                // result is 0.
                if (w.getWeaponType().equals(weaponType)) {
                    weapon = w;
                    break;
                }
            }
            if (weapon == null) {
                return 0.;
            } else {
                // 50 loaded rounds gives 0.5.
                return weapon.currentAmmo / 100.;
            }
        }
    }
}
