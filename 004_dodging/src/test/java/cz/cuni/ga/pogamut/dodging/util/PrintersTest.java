/*
 * Stores two chromosomes with opposite weights before the tests run, then runs the field printer
 * and the response printer on them. The field printer's output is read back from files; the
 * response printer's output is captured from System.out. The response checks use an AnjiActivator
 * built from the same chromosome. Chromosome 7 has weight 0.5 and chromosome 8 has weight -0.5.
 */
package cz.cuni.ga.pogamut.dodging.util;

import com.anji.integration.AnjiActivator;
import com.anji.nn.AnjiNet;
import com.anji.persistence.FilePersistence;
import com.anji.util.Properties;
import cz.cuni.ga.pogamut.dodging.anji.DodgingExperimentTest;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class PrintersTest {

    @BeforeClass
    public static void storeTwoChromosomes() throws Exception {
        Properties props = new Properties();
        props.loadFromResource("dodging-test.properties");
        // The persistence class comes from the "persistence" property in the test properties.
        FilePersistence db = (FilePersistence) props.newObjectProperty("persistence");
        db.store(DodgingExperimentTest.chromosome(7, 0.5));
        db.store(DodgingExperimentTest.chromosome(8, -0.5));
    }

    /** The third column ("y t response") of the field the printer writes for a stored chromosome. */
    static double[] field(String properties, String id, String... y) throws Exception {
        // The file is named by id and y count; for example, id 7 without y writes
        // target/field70.txt. Equal names are overwritten, but each file is read back before the
        // next call.
        File out = new File("target/field" + id + y.length + ".txt");
        String[] args = {properties, id, out.getPath(), y.length > 0 ? y[0] : null};
        // The fourth argument is passed only when a y is given. Otherwise the printer gets three
        // arguments.
        ANJIMovementFieldPrinter.main(y.length > 0 ? args : new String[]{args[0], args[1], args[2]});
        List<String> lines = Files.readAllLines(out.toPath());
        double[] responses = new double[lines.size()];
        // Keeps the third space-separated value of each line, which is the response.
        for (int i = 0; i < responses.length; i++) responses[i] = Double.parseDouble(lines.get(i).split(" ")[2]);
        return responses;
    }

    @Test
    public void theFieldPrinterWritesTheChromosomesNetOverThePlaceAndTime() throws Exception {
        double[] half = field("dodging-test.properties", "7"), minusHalf = field("dodging-test.properties", "8");
        // The field is expected to have 26 × 17 = 442 rows.
        assertEquals(26 * 17, half.length);
        Set<Double> distinct = new HashSet<Double>();
        for (int i = 0; i < half.length; i++) {
            distinct.add(half[i]);
            // every weight negated: the logistic output mirrors around 0.5
            assertEquals(1, half[i] + minusHalf[i], 1e-12);
        }
        // More than 100 distinct responses show that the output varies across the field rather
        // than being constant.
        assertTrue("the response does not follow the place and time: " + distinct, distinct.size() > 100);

        // the Y form gives a rocket's origin and velocity, which the second pattern creator reads
        double[] near = field("dodging-second-test.properties", "7", "0"), far = field("dodging-second-test.properties", "7", "300");
        assertEquals(half.length, near.length);
        // A rocket from y 0 and one from y 300 must give different first responses.
        assertNotEquals(near[0], far[0], 1e-6);
    }

    @Test
    public void theResponsePrinterPrintsTheStoredNetsResponseToEachInput() throws Exception {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            // The test expects five lines whose first inputs step from 0 to 1 by 0.25, from stored
            // chromosome 7.
            ANJIResponsePrinter.main(new String[]{"0.5", "0.5", "0", "0", "0", "0", "0", "0", "1", "0.25", "7",
                    "dodging-test.properties"});
        } finally {
            System.setOut(stdout);
        }
        String[] lines = out.toString().trim().split("\n");
        assertEquals(5, lines.length);
        AnjiActivator net = new AnjiActivator(new AnjiNet(DodgingExperimentTest.chromosome(7, 0.5)), 1);
        Set<Double> responses = new HashSet<Double>();
        for (int i = 0; i < lines.length; i++) {
            // Strips brackets and commas, leaving six inputs and then the response.
            String[] parts = lines[i].replaceAll("[\\[\\],]", "").split(" ");
            double[] input = new double[6];
            for (int k = 0; k < 6; k++) input[k] = Double.parseDouble(parts[k]);
            assertEquals(0.25 * i, input[0], 1e-12);
            assertArrayEquals(lines[i], net.next(input), new double[]{Double.parseDouble(parts[6])}, 1e-12);
            responses.add(Double.parseDouble(parts[6]));
        }
        // All five responses differ, so the first input changes the output.
        assertEquals(5, responses.size());
    }
}
