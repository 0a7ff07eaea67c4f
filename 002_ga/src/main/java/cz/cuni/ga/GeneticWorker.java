package cz.cuni.ga;

import cz.cuni.ga.function.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GeneticWorker {

    public GeneticWorker(ProgramGenerator programGenerator) {
        this.description = programGenerator.description;
    }
    ProgramDescription description = null;

    private List<Function> population = null;

    Random random = new Random();

    private Fitness fitness = null;

    Selection selection = null;

    List<GeneticOperator> operators = new ArrayList<GeneticOperator>();

    public void nextGeneration() {
        // Selection must fill elite and rest before they are read. Operators see only rest, so
        // elite members pass through unchanged.
        selection.computeNextGeneration(getPopulation());

        List<Function> elite = selection.getElite();
        List<Function> rest = selection.getRest();

        for (GeneticOperator operator : operators) {
            operator.operate(rest);
        }

        // TODO cheat
        elite.addAll(rest);
        // The elite list object becomes the new population, with rest appended after it. It is the
        // same list returned by Selection.getElite.
        setPopulation(elite);
    }

    /**
     * When adding an operator it is necessary to do so in the order as there will be applied.
     * @param op Genetic operator applied after the operators already added.
     */
    public void addOperator(GeneticOperator op) {
        op.setRandomGenerator(random);
        op.setDescription(description);
        operators.add(op);
    }

    public void setSelection(Selection selection) {
        this.selection = selection;
    }

    public List<Function> getPopulation() {
        return population;
    }

    public void setPopulation(List<Function> population) {
        this.population = population;
    }

    public Fitness getFitness() {
        return selection.getFitness();
    }
}
