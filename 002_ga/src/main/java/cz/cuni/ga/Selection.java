package cz.cuni.ga;

import cz.cuni.ga.function.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Selection is the only one class that can take out the good or bad function, mutation and
 * crossover can only move them to differernt generation.
 */
public abstract class Selection {

	protected Fitness fitness = null;

	public Selection(Fitness fitness) {
		this.fitness = fitness;
	}

	/**
	 * Will compute the next generation. Usually from the fitnesses.
	 * @param population From what should be computed the next generation.
	 */
	public abstract void computeNextGeneration(List<Function> population);
	/**
	 * Subclasses replace both lists through setElite and setRest. GeneticWorker appends rest to
	 * the elite list and keeps it as the population, so getElite hands out the live list.
	 */
	private List<Function> elite = new ArrayList<Function>();
	private List<Function> rest = new ArrayList<Function>();

	public List<Function> getElite() {
		return elite;
	}

	public List<Function> getRest() {
		return rest;
	}

	protected void setElite(List<Function> elite) {
		this.elite = elite;
	}

	protected void setRest(List<Function> rest) {
		this.rest = rest;
	}

	protected Fitness getFitness() {
		return fitness;
	}
}
