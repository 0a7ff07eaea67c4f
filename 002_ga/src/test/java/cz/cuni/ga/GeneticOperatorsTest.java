/*
 * Exercises the genetic-programming operators and tree introspection on small expression trees
 * built from Plus, Sin and DoubleConst. Mutation and crossover run at rate 1.0 with seeded random
 * generators, so each run repeats the same choices. Trees are then checked by identity, by value,
 * and by height through ProgramGeneratorTest.checkedHeight.
 */
package cz.cuni.ga;

import cz.cuni.ga.function.Function;
import cz.cuni.ga.function.InstantiatedParameter;
import cz.cuni.ga.function.math.DoubleConst;
import cz.cuni.ga.function.math.Plus;
import cz.cuni.ga.function.math.Sin;
import cz.cuni.ga.impl.TypeAwareCrossover;
import cz.cuni.ga.impl.TypeAwareMutation;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class GeneticOperatorsTest {

    /**
     * Each call builds a fresh tree, worth sin(1) + 2 ≈ 2.841, so a mutation that edits one copy
     * in place cannot affect the next iteration.
     */
    static Function tree() {
        return new Plus(new Sin(new DoubleConst(1)), new DoubleConst(2));
    }

    @Test
    public void nodesWithPackagePrivateSlotsAreNotTerminals() {
        assertFalse(FunctionIntrospector.isTerminal(Plus.class));
        ProgramDescription description = new ProgramDescription();
        // The test expects just one terminal creator from these two prototypes.
        description.addPrototype(new Function[]{tree(), new DoubleConst(3)});
        assertEquals(1, description.getTerminalCreators().size());
    }

    @Test
    public void mutationKeepsTheRootWhenItReplacesASubtree() {
        ProgramGenerator generator = new ProgramGenerator(ProgramGeneratorTest.mathDescription(4), new Random(5));
        TypeAwareMutation mutation = new TypeAwareMutation(1.0, generator);
        mutation.setRandomGenerator(new Random(5));
        int rootKept = 0;
        for (int i = 0; i < 20; i++) {
            Function original = tree();
            List<Function> list = new ArrayList<Function>(Collections.singletonList(original));
            mutation.operate(list);
            // The same object means the mutation replaced a subtree inside the tree rather than
            // the root; at least one of the 20 seeded runs must do this.
            if (list.get(0) == original) rootKept++;
        }
        assertTrue("every mutation replaced the whole tree", rootKept > 0);
    }

    @Test
    public void mutationThatCannotBuildASubtreeKeepsTheIndividual() throws Exception {
        ProgramDescription noTerminals = new ProgramDescription();
        noTerminals.setMaxDepth(1);
        // With depth 1 and only Plus and Sin, which both take arguments, no subtree can be
        // completed. The individual must therefore remain the same object and keep its value
        // sin(1) + 2.
        noTerminals.addFunctions(Plus.class, Sin.class);
        TypeAwareMutation mutation = new TypeAwareMutation(1.0, new ProgramGenerator(noTerminals, new Random(5)));
        mutation.setRandomGenerator(new Random(5));
        for (int i = 0; i < 10; i++) {
            Function original = tree();
            List<Function> list = new ArrayList<Function>(Collections.singletonList(original));
            mutation.operate(list);
            assertSame(original, list.get(0));
            assertEquals(Math.sin(1) + 2, (Double) original.call(), 1e-9);
        }
    }

    @Test
    public void eachSlotKnowsTheDepthOfItsOwnSubtree() {
        List<InstantiatedParameter.Pair> slots = FunctionIntrospector.paramsDFS(
                new Plus(new Sin(new Sin(new DoubleConst(1))), new DoubleConst(2)));
        // In Plus(Sin(Sin(1)), 2), the first slot holds Sin(Sin(1)), two levels deep, and the last
        // slot holds the constant 2, depth 0.
        assertEquals(2, slots.get(0).subTreeDepth);
        assertEquals(0, slots.get(slots.size() - 1).subTreeDepth);
    }

    @Test
    public void crossoverKeepsTreesWithinMaxDepth() throws Exception {
        ProgramDescription description = ProgramGeneratorTest.mathDescription(4);
        ProgramGenerator generator = new ProgramGenerator(description, new Random(11));
        List<Function> population = generator.generateRandomPop(Double.class, 30);
        TypeAwareCrossover crossover = new TypeAwareCrossover(1.0);
        crossover.setRandomGenerator(new Random(11));
        crossover.setDescription(description);
        // Forty rounds over one population of 30, each round working on the previous round's
        // offspring, before every tree is checked against depth 4.
        for (int round = 0; round < 40; round++) {
            crossover.operate(population);
        }
        for (Function f : population) {
            assertTrue(ProgramGeneratorTest.checkedHeight(f) <= 4);
        }
    }
}
