/*
 * Checks that the lightning gun's primary mode keeps 70 body damage apart from 140 headshot
 * damage, and that the flak cannon's secondary mode is the very object found by its projectile
 * name.
 */
package gha.utbot.objectiveBot.module.gunnery;

import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class GunDatabaseTest {

    @Test
    public void hitscanRiflesKeepBodyAndHeadshotDamageApart() {
        GunModeDescriptor lightning = GunDatabase.getGunDescriptor(ItemType.LIGHTNING_GUN).primaryMode;
        assertEquals(70, lightning.damage, 0);
        assertEquals(140, lightning.headshotDamage, 0);
        assertSame(GunDatabase.getGunDescriptor(ItemType.FLAK_CANNON).secondaryMode,
                GunDatabase.getGunModeDescriptorByProjectileType("XWeapons.FlakShell"));
    }
}
