package cz.cuni.ga;

import cz.cuni.ga.function.Function;

import java.util.List;

public abstract class Fitness {

    public static class Pair implements Comparable {

	public Pair(Function funct, double fitness) {
	    this.fitness = fitness;
	    this.function = funct;
	}

	public double fitness = 0;

	public Function function = null;

	/**
	 * The order is reversed so that higher fitness sorts first, putting the best pair at index 0
	 * of an ascending sort. A NaN fitness compares equal to any value.
	 */
	@Override
	public int compareTo(Object o) {
	    Pair p = (Pair) o;
	    if (fitness > p.fitness) {
		return -1;
	    } else if (fitness < p.fitness) {
		return 1;
	    }
	    return 0;
	}
    }
    // Assume that there is one globally best
    private Pair best = null;

    /**
     * 
     * @param functions Functions for which to compute the fitness.
     * @return Fitness values. It has to match the size of given functions, i.e. the indices
     *          denote which function have got what fitness value.
     */
    public abstract double[] computeFitnesses(List<Function> functions);

    protected void setBest(Pair f) {
	best = f;
    }

    public Pair getBest() {
	return best;
    }
}
