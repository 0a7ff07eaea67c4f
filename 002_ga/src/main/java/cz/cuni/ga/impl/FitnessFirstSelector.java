package cz.cuni.ga.impl;

import cz.cuni.ga.Fitness;
import cz.cuni.ga.Selection;
import cz.cuni.ga.function.Function;

import java.util.Arrays;
import java.util.List;

/**
 * Abstract class for selectors which need to compute fitness first (roulette,
 * weighted ..)
 *
 */
public abstract class FitnessFirstSelector extends Selection {

	/**
	 * Added to every fitness so that a zero score still has a nonzero weight.
	 */
	protected static final double EPSILON = 0.01252;

	public FitnessFirstSelector(Fitness fitness) {
		super(fitness);
	}

	protected Fitness.Pair[] computeFitnesses(List<Function> population) {
		Fitness.Pair[] fitnessPairs = new Fitness.Pair[population.size()];
		int i = 0;
		double[] fitnesses = fitness.computeFitnesses(population);
		for (Function f : population) {
			// Fitnesses are read by population order, so computeFitnesses must return one value
			// per individual in that order. The missing-fitness marker is kept as it is.
			Fitness.Pair p = new Fitness.Pair(f, fitnesses[i] == Double.MIN_VALUE ? Double.MIN_VALUE : fitnesses[i] + EPSILON);
			fitnessPairs[i++] = p;
		}
		// Sort order comes from Fitness.Pair's compareTo.
		Arrays.sort(fitnessPairs);
		return fitnessPairs;
	}

	@Override
	public final void computeNextGeneration(List<Function> population) {
		chooseNext(computeFitnesses(population), population);
	}

	/**
	 * Sets missing fitness value to average of existing ones and computes
	 * fitness sum
	 *
	 * @param fitnesses
	 * @return
	 */
	protected double sumFitness(Fitness.Pair[] fitnesses) {
		// Double.MIN_VALUE marks a missing fitness. The average is over the existing entries
		// only: for 2, 4 and one missing, the average is 3 and the sum is 9.
		double fitnessSum = 0.0;
		int existing = 0;
		for (Fitness.Pair p : fitnesses) {
			if (p.fitness != Double.MIN_VALUE) {
				fitnessSum += p.fitness;
				existing++;
			}
		}
		double avg = fitnessSum / (double) existing;
		for (Fitness.Pair p : fitnesses) {
			if (p.fitness == Double.MIN_VALUE) {
				fitnessSum += avg;
				p.fitness = avg;
			}
		}
		return fitnessSum;
	}

	/**
	 * Entries marked Double.MIN_VALUE are left as is; a zero sum divides to infinity or NaN.
	 */
	protected void normalizeFitnesses(Fitness.Pair[] fitPairs, double sum) {
		for (Fitness.Pair pair : fitPairs) {
			if (pair.fitness != Double.MIN_VALUE) {
				pair.fitness /= sum;
			}
		}
	}

	/**
	 * This allows negative values of fitness by shifting it to positive
	 * interval
	 *
	 * @param fitnesses
	 */
	protected void makePositive(Fitness.Pair[] fitnesses) {
		// Starts at 0, so values shift only when some are negative; e.g. -3 and 1 become 0 and 4.
		double min = 0.0;
		for (Fitness.Pair p : fitnesses) {
			if (p.fitness != Double.MIN_VALUE) {
				min = Math.min(min, p.fitness);
			}
		}

		if (min < 0.0) {
			for (Fitness.Pair p : fitnesses) {
				if (p.fitness != Double.MIN_VALUE) {
					p.fitness -= min;
				}
			}
		}
	}

	/**
	 * Compute number of instances from each individual using its fitness value
	 *
	 * @param fitnesses
	 * @return
	 */
	protected long[] computeNumbers(Fitness.Pair[] fitnesses) {
		// Each share is taken from what remains, ceil(popRest * f / fitnessRest). For fitnesses 3
		// and 1 with size 2, the first gets ceil(2*3/4)=2, leaving 0 for the second.
		makePositive(fitnesses);

		double fitnessSum = sumFitness(fitnesses);
		int popSize = fitnesses.length;
		long[] individualNum = new long[popSize];
		long popRest = popSize;
		double fitnessRest = fitnessSum;
		for (int i = 0; i < popSize; ++i) {
			// Rounding up can use up popRest early, and later entries then get 0.
			if (popRest > 0) {
				individualNum[i] = (long) Math.ceil(popRest * (fitnesses[i].fitness / fitnessRest));
				fitnessRest -= fitnesses[i].fitness;
				popRest -= individualNum[i];
			} else {
				individualNum[i] = 0;
			}
		}
		return individualNum;
	}

	protected abstract void chooseNext(Fitness.Pair[] fitnesses, List<Function> population);
}
