/*
 * Checks the arithmetic of two selectors on tiny populations with fixed fitness arrays: how
 * WeightedSelector handles a missing fitness, and where RouletteSelector's spin lands.
 */
package cz.cuni.ga.impl;

import cz.cuni.ga.Fitness;
import cz.cuni.ga.function.Function;
import cz.cuni.ga.function.math.DoubleConst;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class FitnessFirstSelectorTest {

    @Test
    public void aMissingFitnessBecomesTheAverageOfTheOthers() {
        final Function missing = new DoubleConst(0);
        List<Function> population = Arrays.<Function>asList(new DoubleConst(1), new DoubleConst(2), missing);
        WeightedSelector selector = new WeightedSelector(new Fitness() {
            @Override
            public double[] computeFitnesses(List<Function> functions) {
                // Double.MIN_VALUE marks the third fitness as missing.
                return new double[]{2, 4, Double.MIN_VALUE};
            }
        }, 1);
        Fitness.Pair[] pairs = selector.computeFitnesses(population);
        double sum = selector.sumFitness(pairs);
        // By these assertions each known fitness is raised by EPSILON and the missing one gets
        // their mean. With EPSILON small, that is about (2 + 4) / 2 = 3, for a total near 9.
        double average = (2 + 4 + 2 * FitnessFirstSelector.EPSILON) / 2;
        for (Fitness.Pair p : pairs) {
            if (p.function == missing) assertEquals(average, p.fitness, 1e-9);
        }
        assertEquals(6 + 2 * FitnessFirstSelector.EPSILON + average, sum, 1e-9);
    }

    @Test
    public void theRouletteLandsOnTheShareItsSpinFallsIn() throws Exception {
        // the first individual holds all but a hundred-thousandth of the wheel
        RouletteSelector selector = new RouletteSelector(new Fitness() {
            @Override
            public double[] computeFitnesses(List<Function> functions) {
                return new double[]{1000, 0};
            }
        }, new Random(1));
        selector.computeNextGeneration(Arrays.<Function>asList(new DoubleConst(1), new DoubleConst(2)));
        // Two individuals in, two selected, and both must be the constant 1.
        assertEquals(2, selector.getRest().size());
        for (Function f : selector.getRest()) assertEquals(1.0, (Double) f.call(), 0);
    }
}
