/*
 * Checks that the first record added for a weapon is kept when the table is saved.
 */
package elveren.learn;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class WeaponTableTest {

    @Test
    public void theFirstRecordOfAWeaponIsKept() throws Exception {
        File folder = new File("first-record");
        folder.mkdirs();
        WeaponTable table = new WeaponTable(folder.getPath() + File.separator);
        Record record = new Record();
        record.damage = 45;
        table.addRecord("XWeapons.ShockRifle", record);
        // Saving round 1 writes the records for XWeapons.ShockRifle to SHOCK_RIFLE1.txt in the
        // folder, and the one record must give exactly one line.
        table.saveRecords(1);
        assertEquals(1, Files.readAllLines(new File(folder, "SHOCK_RIFLE1.txt").toPath()).size());
    }
}
