package gha.utbot.objectiveBot.module.defense;

/**
 * Health and the two kinds of armour of a player; fractional values come from the armour bands.
 */
public class LifeAttributes implements Cloneable {

    public double health;

    public double lowArmor;

    public double highArmor;

    public LifeAttributes(double health, double lowArmor, double highArmor) {
        this.health = health;
        this.lowArmor = lowArmor;
        this.highArmor = highArmor;
    }

    @Override
    public LifeAttributes clone() {
        return new LifeAttributes(health, lowArmor, highArmor);
    }
}
