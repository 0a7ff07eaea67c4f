/*
 * Checks that ProgramGenerator builds well-formed trees from a description of seven arithmetic
 * node types. Every slot must hold a node whose return type fits it, the height must stay within
 * the maximum, and the program must give a value. mathDescription and checkedHeight are also used
 * by the other ga tests.
 */
package cz.cuni.ga;

import cz.cuni.ga.exception.ProgramNotConstructable;
import cz.cuni.ga.function.Function;
import cz.cuni.ga.function.Parameter;
import cz.cuni.ga.function.math.DoubleConst;
import cz.cuni.ga.function.math.Inverse;
import cz.cuni.ga.function.math.Max;
import cz.cuni.ga.function.math.Min;
import cz.cuni.ga.function.math.Mult;
import cz.cuni.ga.function.math.Plus;
import cz.cuni.ga.function.math.Sin;
import java.util.Random;
import org.junit.Test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ProgramGeneratorTest {

    static ProgramDescription mathDescription(int maxDepth) {
        ProgramDescription description = new ProgramDescription();
        description.setMaxDepth(maxDepth);
        description.addFunctions(DoubleConst.class, Plus.class, Mult.class, Min.class, Max.class,
                Inverse.class, Sin.class);
        return description;
    }

    /** Checks every slot's subtree against the slot's type and returns the tree's height. */
    static int checkedHeight(Function f) {
        int height = 0;
        // Recurses through the node's parameter slots. A node with none returns 0 and each level
        // adds one, so in Plus(Sin(1), 2) Sin gives 1 and Plus gives 2.
        for (Parameter param : FunctionIntrospector.computeParametersList(f.getClass())) {
            Function child = (Function) param.getParameter(f);
            assertNotNull("empty slot in " + f.getClass().getSimpleName(), child);
            assertTrue(child.getClass().getSimpleName() + " does not fit its slot",
                    ProgramDescription.isAssignable(param.getFunctionReturnType(),
                    FunctionIntrospector.getReturnType(child.getClass())));
            height = Math.max(height, checkedHeight(child) + 1);
        }
        return height;
    }

    @Test
    public void generatedTreesFitTheirSlotsAndStayWithinMaxDepth() throws Exception {
        ProgramGenerator<Double> generator = new ProgramGenerator<Double>(mathDescription(4), new Random(7));
        int deepest = 0;
        for (Function<Double> program : generator.generateRandomPop(Double.class, 50)) {
            int height = checkedHeight(program);
            assertTrue("height " + height, height <= 4);
            deepest = Math.max(deepest, height);
            assertNotNull(program.call());
        }
        // Fails if every generated program was a lone leaf, which would pass the height check
        // trivially.
        assertTrue("no tree grew below the root", deepest > 0);
    }

    @Test(expected = ProgramNotConstructable.class)
    public void aTypeThatNoNodeReturnsIsNotConstructable() throws Exception {
        // None of the seven node types returns String, so the generator must throw
        // ProgramNotConstructable.
        new ProgramGenerator<String>(mathDescription(4), new Random(7)).generateRandom(String.class);
    }
}
