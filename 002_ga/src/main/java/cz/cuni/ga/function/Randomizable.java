package cz.cuni.ga.function;

import java.util.Random;

/**
 * Interface for randomization of constants or initial population
 *
 */
public interface Randomizable {

	/**
	 * Values are drawn from rnd, so a seeded Random repeats them.
	 */
	void randomize(Random rnd);
}
