/*
 * Reloads the per-generation best programs that SimpleBotEvol serializes to bestIndivs.dat, picks
 * seven of them by fixed index and plays each one in 100 one-on-one games of 90 s through a JPPF
 * executor. The handles are read by position, so trial j of individual i is handles[i * trials +
 * j]. Each game's stats become one fitness value, and experimentResults.txt gets one tab-separated
 * row of 100 values per individual. Results are read only after every handle has been waited for.
 */
package cz.cuni.ga.evolution;

import cz.cuni.ga.behaviours.BehFunction;
import cz.cuni.ga.function.Function;
import cz.cuni.ga.pogamut.OneOnOneExperiment;
import cz.cuni.ga.pogamut.OneOnOneExperimentDescriptor;
import cz.cuni.pogamut.Client.AgentStats;
import cz.cuni.pogamut.experiments.ExperimentDescriptor;
import cz.cuni.pogamut.experiments.ExperimentHandle;
import cz.cuni.pogamut.experiments.jppf.JPPFExperimentExecutor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public class MultiPassExperiment {

	/** The games for each individual and their length in ms. */
	static int trials = 100, gameLength = 90000;

	public static void main(String[] args) throws Exception {
		JPPFExperimentExecutor executor = new JPPFExperimentExecutor();
		List<Function> bestIndivs = new ArrayList<Function>();

		//open saved results
		File file = new File("bestIndivs.dat");
		FileInputStream fin = new FileInputStream(file);
		ObjectInputStream ois = new ObjectInputStream(fin);
		bestIndivs = (List<Function>) ois.readObject();
		ois.close();

		List<Function> indivs = new ArrayList<Function>();
		// SimpleBotEvol adds one program per finished generation, so index 187 needs at least 188
		// saved generations, or get throws.
		for (Integer i : new Integer[]{12, 48, 61, 87, 111, 129, 187}) {
			indivs.add(bestIndivs.get(i));
		}

		List<ExperimentDescriptor> descs = new ArrayList<ExperimentDescriptor>();
		for (Function f : indivs) {
			for (int i = 0; i < trials; i++) {
				// Seven individuals at 100 trials each give 700 descriptors.
				descs.add(new OneOnOneExperimentDescriptor((BehFunction) f, null, gameLength));
			}
		}


		// Descriptors are grouped by individual, 100 in a row, and the reading loop below depends
		// on that grouping.
		ExperimentHandle[] handles = executor.execute(descs);
		JPPFExperimentExecutor.waitForAll(handles);
		executor.close();

		File resultsFile = new File("experimentResults.txt");
		// PrintStream on a File truncates any existing experimentResults.txt.
		PrintStream ps = new PrintStream(resultsFile);
		for (int i = 0; i < indivs.size(); i++) {
			for (int j = 0; j < trials; j++) {
				// Scored as SimpleBotEvol scores a game.
				AgentStats r = ((OneOnOneExperiment.StatResult) handles[i * trials + j].getResult()).stats;
				// Only the suffered part is halved: damage caused 120, 2 frags, 80 suffered and 1
				// death give 120 + 100 - (80 + 50) / 2 = 155.
				double fit = r.getDamageCaused() + (r.getFrags() * 50) - (r.getDamageSuffered() + (r.getDeaths() * 50)) / 2.0;
				ps.print(fit + "\t");
			}
			ps.println();
		}
		ps.close();
	}
}
