/*
 * Runs N = 4 games on a JPPF executor at speed 2 for 60000 ms each. Each game pits a bot from
 * BotLibrary.createCTFGoodBot against one more bot that the server adds on team 1 with skill 2
 * through the ADDBOT command. Each game's StatResult goes into a Tuple whose first element stays
 * null, and after each round the whole list is serialized to results.dat, which EvaluateBotBrowser
 * reads. Tuple is Serializable so that this list can be written.
 */
package cz.cuni.ga.evolution.test;

import cz.cuni.ga.evolution.BotLibrary;
import cz.cuni.ga.exception.ProgramNotConstructable;
import cz.cuni.ga.function.Function;
import cz.cuni.ga.pogamut.OneOnOneExperiment;
import cz.cuni.ga.pogamut.OneOnOneExperimentDescriptor;
import cz.cuni.pogamut.Client.AgentStats;
import cz.cuni.pogamut.exceptions.PogamutException;
import cz.cuni.pogamut.exceptions.UCCStartException;
import cz.cuni.pogamut.experiments.ExperimentDescriptor;
import cz.cuni.pogamut.experiments.ExperimentHandle;
import cz.cuni.pogamut.experiments.jppf.JPPFExperimentExecutor;
import cz.cuni.pogamut.server.UTServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class EvaluateBot implements Serializable{


	/**
	 * A mutable pair; second is filled in only after the games finish.
	 */
	public static class Tuple<A, B> implements Serializable{

		A first;
		B second;

		public Tuple(A first, B second) {
			this.first = first;
			this.second = second;
		}
	}

	/**
	 * The logger writes to both the named file and the console.
	 */
	public static Logger setupLog(String fileName) throws IOException {
		Logger log = Logger.getAnonymousLogger();
		Handler handler = new FileHandler(fileName);
		handler.setFormatter(new SimpleFormatter());
		log.addHandler(handler);
		log.addHandler(new ConsoleHandler());
		return log;

	}

	public static void main(String[] args) throws IOException, ProgramNotConstructable, UCCStartException, Exception {
		Logger log = setupLog("evol.log");
		JPPFExperimentExecutor executor = new JPPFExperimentExecutor();
		int N = 4;
		int rounds = 1;

		List<Tuple<Function, OneOnOneExperiment.StatResult>> functionFitness = new ArrayList<Tuple<Function, OneOnOneExperiment.StatResult>>();

		for (int round = 0; round < rounds; round++) {
			List<ExperimentDescriptor> eds = new ArrayList<ExperimentDescriptor>();

			// With rounds = 1 and round = 0 the offset is 0, so i runs from 0 to 3 and each add(i,
			// ...) appends at the end of the list.
			for (int i = round * rounds; i < N + round * rounds; i++) {
				functionFitness.add(i, new Tuple(null, null));
				ExperimentDescriptor descriptor = new OneOnOneExperimentDescriptor(BotLibrary.createCTFGoodBot(), new OneOnOneExperimentDescriptor.BotCreator() {

					@Override
					public void connectBots(UTServer server) throws PogamutException {
						server.getConnection().sendCommandToGB("ADDBOT {Team 1} {Skill 2}");
					}
				}, 60000);

				descriptor.setExperimentSpeed(2);
				eds.add(descriptor);
			}

			ExperimentHandle[] handles = executor.execute(eds);
			JPPFExperimentExecutor.waitForAll(handles);

			// i indexes both handles and functionFitness; with offset 0 both run from 0 to
			// handles.length - 1.
			for (int i = round * rounds; i < handles.length + round * rounds; i++) {
				ExperimentHandle handle = handles[i];
				AgentStats stats = ((OneOnOneExperiment.StatResult) handle.getResult()).stats;
				functionFitness.get(i).second = (OneOnOneExperiment.StatResult) (handle.getResult());				
				// Logs the team score, not the damage-based fitness used elsewhere.
				log.info("Fit: " + stats.getTeamScore());
			}
			saveResults("results.dat", functionFitness);
			log.info("ROUND " + round + " ENDED");
		}

		executor.close();
	}

	/**
	 * Deletes and then rewrites the file, so each call replaces the previous contents with one
	 * serialized object.
	 */
	public static void saveResults(String fileName, Object result) throws FileNotFoundException, IOException {
		File file = new File(fileName);
		file.delete();
		FileOutputStream fout = new FileOutputStream(file);
		ObjectOutputStream oos = new ObjectOutputStream(fout);
		oos.writeObject(result);
		oos.close();

	}
}
