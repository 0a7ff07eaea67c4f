/*
 * Turns fitness into copy counts and clones each individual that many times. Taken in the sorted
 * order, the first eliteNum clones go to the elite list and the others to the rest.
 */
package cz.cuni.ga.impl;

import cz.cuni.ga.Fitness;
import cz.cuni.ga.function.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Fitness computing selector which moves best elites to next generation first
 * and then picks next individual number using weighting
 *
 */
public class WeightedSelector extends FitnessFirstSelector {

	/**
	 * Stays zero with the one-argument constructor, so every clone then goes to the rest.
	 */
	int eliteNum = 0;

	public WeightedSelector(Fitness fitness, int eliteNum) {
		super(fitness);
		this.eliteNum = eliteNum;
	}

	public WeightedSelector(Fitness fitness) {
		super(fitness);
	}

	@Override
	protected void chooseNext(Fitness.Pair[] fitnesses, List<Function> population) {
		long[] individualNum = computeNumbers(fitnesses);

		List<Function> elite = new ArrayList<Function>();
		List<Function> rest = new ArrayList<Function>();
		int alreadyAdded = 0;
		for (int i = 0; i < individualNum.length; ++i) {
			for (int j = 0; j < individualNum[i]; ++j) {

				try {
					// The count runs across all individuals. With eliteNum 2 and counts 3, 1, the
					// first individual gives two elite clones and one rest clone.
					alreadyAdded++;
					if (alreadyAdded <= eliteNum) {
						elite.add((Function) fitnesses[i].function.clone());
					} else {
						rest.add((Function) fitnesses[i].function.clone());
					}
				} catch (CloneNotSupportedException ex) {
					Logger.getLogger(WeightedSelector.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		}
		setElite(elite);
		setRest(rest);
	}
}
