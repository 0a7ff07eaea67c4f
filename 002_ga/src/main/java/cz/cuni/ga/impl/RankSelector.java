/*
 * Weighted selection in which copy counts come from position in the sorted pairs, not from the
 * size of the fitness values.
 */
package cz.cuni.ga.impl;

import cz.cuni.ga.Fitness;

/**
 * Rank selection with elite selection
 *
 */
public class RankSelector extends WeightedSelector {

	int elite = 0;

	public RankSelector(Fitness fitness, int elite) {
		super(fitness, elite);
		this.elite = elite;
	}

	@Override
	protected long[] computeNumbers(Fitness.Pair[] fitnesses) {
		int popSize = fitnesses.length;
		long[] individualNum = new long[popSize];
		long popRest = popSize;
		int rank = -1;
		for (int i = 0; i < popSize; ++i) {
			rank = popSize - i;
			if (popRest > 0) {
				// Share is rank/(n(n+1)/2). For n = 3, index 0 gets 0.5 and round(1.5) = 2 copies,
				// index 1 gets round(1.0) = 1, and index 2 gets 0 because popRest is used up.
				double prob = 2.0 * (double) rank / ((double) (popSize + 1) * popSize);
				individualNum[i] = Math.round(prob * popSize);
				System.out.println(prob + " " + individualNum[i]);
				popRest -= individualNum[i];
			} else {
				individualNum[i] = 0;
			}
		}
		return individualNum;
	}
}
