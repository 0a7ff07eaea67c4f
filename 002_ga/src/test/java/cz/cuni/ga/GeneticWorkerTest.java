/*
 * Runs a whole GeneticWorker evolution of 20 arithmetic programs for 15 generations. After each
 * generation it checks that the population size holds and that the best fitness of the latest
 * evaluation has not dropped. CloseToTen both scores the programs and keeps that best value for
 * the test to read.
 */
package cz.cuni.ga;

import cz.cuni.ga.function.Function;
import cz.cuni.ga.impl.TypeAwareCrossover;
import cz.cuni.ga.impl.TypeAwareMutation;
import cz.cuni.ga.impl.WeightedSelector;
import java.util.List;
import java.util.Random;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GeneticWorkerTest {

    /** The library's caller supplies the fitness: closeness of the program's value to 10. */
    static class CloseToTen extends Fitness {
        /**
         * Reset on every computeFitnesses call, so it is the best of the latest evaluation only.
         * Fitness is -|10 - value|: 10 scores 0, and 7 or 13 score -3.
         */
        double lastBest = Double.NEGATIVE_INFINITY;

        @Override
        public double[] computeFitnesses(List<Function> functions) {
            double[] result = new double[functions.size()];
            lastBest = Double.NEGATIVE_INFINITY;
            for (int i = 0; i < result.length; i++) {
                try {
                    result[i] = -Math.abs(10 - (Double) functions.get(i).call());
                } catch (Exception ex) {
                    // A program that throws fails the test instead of getting a score.
                    throw new AssertionError(ex);
                }
                lastBest = Math.max(lastBest, result[i]);
            }
            return result;
        }
    }

    @Test
    public void evolutionKeepsThePopulationSizeAndNeverLosesTheBest() throws Exception {
        ProgramDescription description = ProgramGeneratorTest.mathDescription(4);
        ProgramGenerator generator = new ProgramGenerator(description, new Random(3));
        GeneticWorker worker = new GeneticWorker(generator);
        worker.setPopulation(generator.generateRandomPop(Double.class, 20));
        CloseToTen fitness = new CloseToTen();
        worker.setSelection(new WeightedSelector(fitness, 2));
        worker.addOperator(new TypeAwareCrossover(0.8));
        worker.addOperator(new TypeAwareMutation(0.3, generator));

        double previousBest = Double.NEGATIVE_INFINITY;
        for (int generation = 0; generation < 15; generation++) {
            worker.nextGeneration();
            assertEquals(20, worker.getPopulation().size());
            assertTrue("best fell from " + previousBest + " to " + fitness.lastBest,
                    fitness.lastBest >= previousBest);
            previousBest = fitness.lastBest;
        }
    }
}
