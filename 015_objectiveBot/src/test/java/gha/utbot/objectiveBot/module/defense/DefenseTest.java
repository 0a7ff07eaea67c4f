/*
 * Tests Defense's effective HP over the health and armour bands, and pickup values as the relative
 * growth of effective HP, using a Setup whose AgentInfo returns fixed health and armour.
 */
package gha.utbot.objectiveBot.module.defense;

import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.AgentInfo;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.Game;
import gha.utbot.objectiveBot.module.Setup;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DefenseTest {

    /** A defense whose player has this health and armour. */
    static Defense defense(final int health, final int lowArmor, final int highArmor) {
        Setup setup = new Setup();
        setup.initGame(new Game(null));
        // The anonymous subclass overrides only health and the two armour getters, so these values
        // are what Defense reads as the player's life.
        setup.initInfo(new AgentInfo(null) {
            @Override
            public Integer getHealth() { return health; }

            @Override
            public int getLowArmor() { return lowArmor; }

            @Override
            public int getHighArmor() { return highArmor; }
        });
        return new Defense(setup);
    }

    @Test
    public void effectiveHpCountsEachArmourBand() {
        // With no armour the effective HP is the health itself.
        assertEquals(100, Defense.getEffectiveHp(new LifeAttributes(100, 0, 0)));
        // 50..100 band: 40 (health to 90); 0..50 band: 100 (health to 40); then 40
        assertEquals(180, Defense.getEffectiveHp(new LifeAttributes(100, 0, 80)));
        // over 100: 50; 50..100: 66 (health to 83.3); 0..50: 100 (health to 33.3); then 33
        assertEquals(249, Defense.getEffectiveHp(new LifeAttributes(100, 0, 150)));
    }

    @Test
    public void pickupValuesAreTheGrowthOfEffectiveHp() {
        Defense hurt = defense(50, 0, 0);
        // 75 health over 50 gives 75 / 50 − 1 = 0.5; the next pickup must double the effective HP
        // of 50 to 100 to give 1.0.
        assertEquals(0.5, hurt.getDefensivePickupValue(25, 0, 0, 0), 1e-9);
        assertEquals(1.0, hurt.getDefensivePickupValue(0, 0, 50, 0), 1e-9);
        Defense armoured = defense(100, 0, 80);
        // high armour 100 gives 66 + 100 + 33 = 199 effective HP
        assertEquals(199.0 / 180 - 1, armoured.getDefensivePickupValue(0, 0, 0, 20), 1e-9);
    }
}
