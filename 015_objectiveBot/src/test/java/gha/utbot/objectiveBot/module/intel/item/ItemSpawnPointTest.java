/*
 * Builds an ItemSpawnPoint at the first health pack of the map data and traces its spawn chance
 * through a pickup and through sightings.
 */
package gha.utbot.objectiveBot.module.intel.item;

import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import gameworld.MapData;
import gameworld.Nav;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ItemSpawnPointTest {

    static ItemSpawnPoint healthPack() {
        for (Nav nav : MapData.load("DM-Small").navs) {
            if (nav.spot != null && nav.spot.kind == gameworld.Kind.HEALTH_PACK) return new ItemSpawnPoint(new NavPoint(nav));
        }
        throw new AssertionError("no health pack");
    }

    @Test
    public void aPickedItemRespawnsAfterItsPeriod() {
        ItemSpawnPoint point = healthPack();
        assertEquals(1, point.getItemSpawnedChance(0), 0);
        point.reportItemPicked(100);
        // The expected period here is 30 s: the chance is still 0 at 129.9 and is 1 from 130 on.
        assertEquals(0, point.getItemSpawnedChance(100.5), 0);
        assertEquals(0, point.getItemSpawnedChance(129.9), 0);
        assertEquals(1, point.getItemSpawnedChance(130), 0);
    }

    @Test
    public void anEmptySpotSeenTwiceNarrowsTheRespawnWindow() {
        ItemSpawnPoint point = healthPack();
        point.reportItemObservation(false, 100);
        assertEquals(0.5, point.getItemSpawnedChance(115), 1e-9);
        // A second empty sighting at 110 narrows the window from 100..130 to 110..130, so the
        // chance at 115 is (115 − 110) / 20 = 0.25, where the first sighting gave (115 − 100) / 30
        // = 0.5.
        point.reportItemObservation(false, 110);
        assertEquals(0.25, point.getItemSpawnedChance(115), 1e-9);
        point.reportItemObservation(true, 120);
        assertEquals(1, point.getItemSpawnedChance(121), 0);
    }
}
