package gha.utbot.objectiveBot.module.defense;

import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Item;

import gha.utbot.objectiveBot.module.Setup;

/**
 * Models how armor splits incoming damage. The same bands, in the same order, are used for
 * effective HP, damage and pickup valuation.
 */
public class Defense {

    /**
     * Compared against the total number of missing points across health, high armor and low armor.
     */
    public static final int REGEN_BENEFIT_THRESHOLD = 65;

    protected Setup setup;

    public Defense(Setup setup) {

        this.setup = setup;
    }

    public void passiveDefense() {
        // Regenerate
        if(setup.getStimpak().canPerformCombo()) {
            // For example, 40 missing health plus 20 missing high armor plus 10 missing low armor
            // gives 70, which reaches the threshold of 65.
            int regenBenefit = setup.getGame().getMaxHealth() - setup.getInfo().getHealth() + setup.getGame().getMaxHighArmor() - setup.getInfo().getHighArmor() + setup.getGame().getMaxLowArmor() - setup.getInfo().getLowArmor();

            if(regenBenefit >= REGEN_BENEFIT_THRESHOLD) {
                setup.getStimpak().performDefensive();
            }
        }
    }

    /**
     * Returns the effective HP of a player with given life points. The effective HP is the amount of the damage the
     * player can take without dying knowing that the armor applies its own HP points subtraction every time it
     * protects the player body.
     *
     */
    public static long getEffectiveHp(LifeAttributes life) {
        // Works on a clone so the caller's object is left unchanged.
        LifeAttributes remainingLife = life.clone();
        long retvalAccumulator = 0;
        double absorbed;

        // High armor over 100
        absorbed = Math.max(0, remainingLife.highArmor - 100);
        retvalAccumulator += absorbed;

        // Armor above 100 was counted one for one with no health cost. From here on only the bands
        // up to 100 remain.
        remainingLife.highArmor = Math.min(remainingLife.highArmor, 100);
        // High armor between 50 and 100
        absorbed = Math.min(remainingLife.health * 4, (remainingLife.highArmor - 50) * 4/3 );
        // Armor below 50 absorbs nothing in this layer
        absorbed = Math.max(0, absorbed);
        // In this band a quarter of each absorbed point comes off health, so no more than four
        // times the remaining health can be absorbed. For example, health 100 and high armor 80
        // gives 40 here (health drops to 90), then 100 from the 0 to 50 band (health drops to 40),
        // then the remaining 40 health, for a total of 180.
        retvalAccumulator += absorbed;
        remainingLife.highArmor = Math.min(50, remainingLife.highArmor);
        remainingLife.health -= absorbed / 4;

        // High armor between 0 and 50
        absorbed = Math.min(remainingLife.health * 2, remainingLife.highArmor * 2);
        absorbed = Math.max(0, absorbed);
        retvalAccumulator += absorbed;
        remainingLife.highArmor = 0;
        // Damage in this band is split half armor, half health.
        remainingLife.health -= absorbed / 2;

        // LowArmor between 0 and 50
        absorbed = Math.min(remainingLife.health * 2, remainingLife.lowArmor * 2);
        absorbed = Math.max(0, absorbed);
        retvalAccumulator += absorbed;
        remainingLife.lowArmor = 0;
        remainingLife.health -= absorbed / 2;

        // Remaining health
        absorbed = remainingLife.health;
        retvalAccumulator += absorbed;
        remainingLife.health = 0;

        return retvalAccumulator;
    }

    /**
     * Calculates the player's life attributes after being damaged.
     *
     * The damage can exceed the health points. The returned life attributes will all be set to 0 in such cases.
     */
    public static LifeAttributes applyDamage(LifeAttributes formerLife, double damage) {
        assert damage >= 0;
        LifeAttributes retval = formerLife.clone();

        double unappliedDamage = damage, absorbed;

        // High armor over 100
        absorbed = Math.max(0, retval.highArmor - 100);
        // Each band takes no more than the damage still unapplied.
        absorbed = Math.min(absorbed, unappliedDamage);
        unappliedDamage -= absorbed;
        retval.highArmor -= absorbed;

        // high armor between 50 and 100
        absorbed = Math.max(0, (retval.highArmor - 50) * 4/3 );
        absorbed = Math.min(absorbed, unappliedDamage);
        unappliedDamage -= absorbed;
        // Matches getEffectiveHp: three quarters of the absorbed damage come off armor and one
        // quarter off health.
        retval.highArmor -= absorbed * 3/4;
        retval.health -= absorbed/4;

        // High armor between 0 and 50
        absorbed = Math.max(0, retval.highArmor * 2);
        absorbed = Math.min(absorbed, unappliedDamage);
        unappliedDamage -= absorbed;
        retval.highArmor -= absorbed/2;
        retval.health -= absorbed/2;

        // LowArmor between 0 and 50
        absorbed = Math.max(0, retval.lowArmor * 2);
        absorbed = Math.min(absorbed, unappliedDamage);
        unappliedDamage -= absorbed;
        retval.lowArmor  -= absorbed/2;
        retval.health -= absorbed/2;

        // Health
        absorbed = Math.max(0, retval.health);
        absorbed = Math.min(absorbed, unappliedDamage);
        unappliedDamage -= absorbed;
        retval.health -= absorbed;

        // Final touches
        if(retval.health <= 0) return new LifeAttributes(0,0,0);

        // Clamps small negative armor values left by the fractional subtractions above.
        retval.lowArmor = Math.max(0,retval.lowArmor);
        retval.highArmor = Math.max(0,retval.highArmor);

        return retval;
    }


    /**
     * Gets a previous person living situation and returns the new one if the player get a pickup, provided the
     * pickup's attributes.
     */
    public LifeAttributes applyHealthPickup(LifeAttributes formerLife, long basicHpPickup, long superHpPickup, long lowArmorPickup, long highArmorPickup) {
        LifeAttributes newLife = formerLife.clone();
        newLife.health = Math.min(setup.getGame().getMaxHealth(), newLife.health + superHpPickup);
        // A basic pack heals only up to full health. If health is already at or above full health,
        // it stays unchanged.
        newLife.health = Math.min(Math.max(newLife.health, setup.getGame().getFullHealth()), newLife.health + basicHpPickup);

        newLife.lowArmor = Math.min(setup.getGame().getMaxLowArmor(), newLife.lowArmor + lowArmorPickup);
        newLife.highArmor = Math.min(setup.getGame().getMaxHighArmor(), newLife.highArmor + highArmorPickup);

        return newLife;
    }

    /**
     * Gets a previous person living situation and the pickup type and returns the new one if the player get a pickup,
     * provided the pickup's attributes.
     */
    public LifeAttributes applyHealthPickup(LifeAttributes formerLife, Item pickup) {
        ItemType pickupType = pickup.getType();

        // Mini and super packs can go past full health, up to the maximum. Any item type other
        // than these health and shield packs throws.
        if(pickupType == ItemType.HEALTH_PACK) {
            return applyHealthPickup(formerLife,pickup.getAmount(),0,0,0);
        } else if (pickupType == ItemType.MINI_HEALTH_PACK || pickupType == ItemType.SUPER_HEALTH_PACK) {
            return applyHealthPickup(formerLife,0,pickup.getAmount(),0,0);
        } else if (pickupType == ItemType.SHIELD_PACK) {
            return applyHealthPickup(formerLife,0,0,pickup.getAmount(),0);
        } else if (pickupType == ItemType.SUPER_SHIELD_PACK) {
            return applyHealthPickup(formerLife,0,0,0,pickup.getAmount());
        }

        throw new AssertionError();
    }


    /**
     * Returns a real number suggested to show the defensive value of picking up a pickup. The value is the improvement
     * in the effective HP.
     */
    public double getDefensivePickupValue(long basicHpPickup, long superHpPickup, long lowArmorPickup, long highArmorPickup) {

        LifeAttributes newLife = applyHealthPickup(getLife(), basicHpPickup, superHpPickup, lowArmorPickup, highArmorPickup);

        long oldEffectiveHp = getEffectiveHp();
        long newEffectiveHp = getEffectiveHp(newLife);

        // For example, an old value of 180 and a new value of 225 return 0.25. If the old
        // effective HP is 0, the double division gives Infinity or NaN.
        Double improvementFactor = ((double)newEffectiveHp / (double)oldEffectiveHp);

        return improvementFactor - 1;
    }

    /**
     * Shortcut for when you just want to know the player's current life attributes effective HP
     */
    public long getEffectiveHp() {
        return getEffectiveHp(getLife());
    }

    /**
     * Returns the set of information we need to calculate the effective HP
     */
    public LifeAttributes getLife() {
        // Argument order is health, low armor, high armor.
        return new LifeAttributes(setup.getInfo().getHealth(), setup.getInfo().getLowArmor(), setup.getInfo().getHighArmor());
    }
}
