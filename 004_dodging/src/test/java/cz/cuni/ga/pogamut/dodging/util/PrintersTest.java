package cz.cuni.ga.pogamut.dodging.util;

import com.anji.persistence.FilePersistence;
import com.anji.util.Properties;
import cz.cuni.ga.pogamut.dodging.anji.DodgingExperimentTest;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PrintersTest {

    @BeforeClass
    public static void storeAChromosome() throws Exception {
        Properties props = new Properties();
        props.loadFromResource("dodging-test.properties");
        ((FilePersistence) props.newObjectProperty("persistence")).store(DodgingExperimentTest.chromosome(7, 0.5));
    }

    @Test
    public void theFieldPrinterWritesTheResponseField() throws Exception {
        File field = new File("target/field.txt");
        ANJIMovementFieldPrinter.main(new String[]{"dodging-test.properties", "7", field.getPath()});
        List<String> lines = Files.readAllLines(field.toPath());
        assertEquals(26 * 17, lines.size());
        for (String line : lines) assertTrue(line, line.matches("-?[\\d.]+ [\\d.E-]+ 0\\.\\d+"));
    }

    @Test
    public void theResponsePrinterPrintsEachInputWithItsResponse() throws Exception {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            ANJIResponsePrinter.main(new String[]{"0.5", "0.5", "0", "0", "0", "0", "0", "0", "1", "0.25", "7",
                    "dodging-test.properties"});
        } finally {
            System.setOut(stdout);
        }
        String[] lines = out.toString().trim().split("\n");
        assertEquals(5, lines.length);
        assertTrue(lines[0], lines[0].matches("\\[0\\.0, 0\\.5, 0\\.0, 0\\.0, 0\\.0, 0\\.0\\] \\[0\\.\\d+\\]"));
    }
}
