/*
 * Command-line tool that loads an ANJI chromosome, wraps its net in an ANJIMovement, and prints
 * the response as one input of a fixed pattern is swept. Arguments are the pattern values, then
 * the variable index, the range start, the range end, the step, the chromosome id and the
 * properties resource.
 */
package cz.cuni.ga.pogamut.dodging.util;

import com.anji.integration.AnjiNetTranscriber;
import com.anji.integration.TranscriberException;
import com.anji.persistence.Persistence;
import com.anji.util.DummyConfiguration;
import com.anji.util.Properties;

import cz.cuni.ga.pogamut.dodging.MovementManager;
import cz.cuni.ga.pogamut.dodging.PatternCreator;
import cz.cuni.ga.pogamut.dodging.anji.ANJIMovement;

import java.io.IOException;

import org.jgap.Chromosome;
import org.jgap.Configuration;

public class ANJIResponsePrinter extends ResponseIntervalPrinter {

	public ANJIResponsePrinter(MovementManager manager, double[] inputPattern, int variableInputIndex, double[] range, double step) {
		super(manager, inputPattern, variableInputIndex, range, step);
	}

	public static void main(String[] args) throws TranscriberException, IOException {
		// Six trailing arguments follow the pattern. For example, 11 arguments give a five-value
		// pattern, with args[5] as the index and args[10] as the resource.
		int patSize = args.length - 6;
		double[] pattern = new double[patSize];
		for (int i = 0; i < patSize; ++i) {
			pattern[i] = Double.valueOf(args[i]);
		}
		Properties props = new Properties();
		props.loadFromResource(args[patSize + 5]);
		Persistence db = (Persistence) props.newObjectProperty("persistence");

		// load chromosome indicated by the parameter
		Configuration config = new DummyConfiguration();
		Chromosome chrom = db.loadChromosome(args[patSize + 4], config);
		if (chrom == null) {
			throw new IllegalArgumentException("no chromosome found: " + args[patSize + 4]);
		}

		AnjiNetTranscriber transcriber = new AnjiNetTranscriber();
		// The pattern holds three leading features and one value per trace.
		MovementManager manager = new ANJIMovement(Math.PI, patSize - 3, transcriber.newAnjiNet(chrom),
				(PatternCreator) props.singletonObjectProperty("pogamut_patterncreator"));

		// The sweep overwrites pattern[index] from args[patSize+1] to args[patSize+2] in steps of
		// args[patSize+3].
		ResponseIntervalPrinter pr = new ResponseIntervalPrinter(manager, pattern, Integer.valueOf(args[patSize]),
				new double[] { Double.valueOf(args[patSize + 1]), Double.valueOf(args[patSize + 2]) }, Double.valueOf(args[patSize + 3]));
		pr.print();
	}
}
