/*
 * Recombines a population in place: it shuffles the list, then passes each consecutive pair to the
 * subclass's mutate with probability crossProb.
 */
package cz.cuni.ga;

import cz.cuni.ga.function.Function;

import java.util.Collections;
import java.util.List;

public abstract class Crossover extends GeneticOperator {

    double crossProb = 0;

    public Crossover(double crossProb) {
        this.crossProb = crossProb;
    }

    @Override
    public void operate(List<Function> functions) {
        Collections.shuffle(functions, random);
        // With an odd-sized list the last shuffled element stays unpaired; for example, five
        // functions give the pairs 0-1 and 2-3.
        for (int i = 0; i + 1 < functions.size(); i += 2) {
            if ( random.nextDouble() < crossProb ) {
                mutate(functions.get(i), functions.get(i + 1));
            }
        }
    }

    protected abstract void mutate(Function first, Function second);
}
