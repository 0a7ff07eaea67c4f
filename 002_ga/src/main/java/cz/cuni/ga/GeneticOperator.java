/*
 * Base for population operators; GeneticWorker.addOperator injects the shared Random and the
 * description, and both must be set before operate uses them.
 */
package cz.cuni.ga;

import cz.cuni.ga.function.Function;

import java.util.List;
import java.util.Random;

public abstract class GeneticOperator {

    protected Random random = null;
    protected ProgramDescription description = null;

    protected void setRandomGenerator(Random random) {
	this.random = random;
    }

    public abstract void operate(List<Function> functions);

    protected void setDescription(ProgramDescription description) {
	this.description = description;
    }
}
