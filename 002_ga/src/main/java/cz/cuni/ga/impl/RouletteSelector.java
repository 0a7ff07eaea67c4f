package cz.cuni.ga.impl;

import cz.cuni.ga.Fitness;
import cz.cuni.ga.function.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Selector that makes pick choice on population based on fitnesses
 *
 */
public class RouletteSelector extends FitnessFirstSelector {

	Random random = null;

	public RouletteSelector(Fitness fitness, Random random) {
		super(fitness);
		this.random = random;
	}

	@Override
	protected void chooseNext(Fitness.Pair[] fitnesses, List<Function> population) {
		// After normalizing, fitnesses are shares of the sum, and the spin below adds them up to
		// rnd.
		double fitnessSum = sumFitness(fitnesses);
		normalizeFitnesses(fitnesses, fitnessSum);
		// No elite is kept; every slot is filled by a spin, once per individual.
		List<Function> elite = new ArrayList<Function>();
		List<Function> rest = new ArrayList<Function>();

		for (int i = 0; i < fitnesses.length; ++i) {
			try {
				double rnd = random.nextDouble();
				int j = 0;
				double sum = 0.0;
				while (sum < rnd && j < fitnesses.length) {
					sum += fitnesses[j++].fitness;
				}
				// The walk stops one past the slot whose share took the sum to rnd; it also keeps
				// the index in range when the walk runs off the end.
				if (j > 0) {
					j--;
				}
				rest.add((Function) fitnesses[j].function.clone());
			} catch (CloneNotSupportedException ex) {
				Logger.getLogger(RouletteSelector.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
		setRest(rest);
		setElite(elite);
	}
}
