/*
 * A terminal function that holds one constant of a given enum class. randomize replaces it with a
 * constant drawn at random.
 */
package cz.cuni.ga.behaviours;

import cz.cuni.ga.function.Function;
import cz.cuni.ga.function.Randomizable;

import java.util.EnumSet;
import java.util.Random;

public abstract class EnumTerminal<T extends Enum> extends Function<T> implements Randomizable{
    protected T en = null;

    /**
     * This must be an enum class, because randomize passes it to EnumSet.allOf.
     */
    Class enumClass = null;
    protected EnumTerminal(Class enumClass) {
        this.enumClass = enumClass;
    }
    protected EnumTerminal(Class enumClass, T en) {
        this.enumClass = enumClass;
        this.en = en;
    }

    public void randomize(Random rnd) {
        // The constants are counted first. An index in [0, count) is then drawn, and a second pass
        // walks to it in declaration order, which is EnumSet's iteration order. With three
        // constants and a draw of 2, the third constant is chosen. An enum with no constants makes
        // nextInt(0) throw IllegalArgumentException.
        int enumItems = 0;
        for(Object e : EnumSet.allOf(enumClass))
            enumItems++;
        int toFind = rnd.nextInt(enumItems);
        enumItems = 0;
        for(Object e : EnumSet.allOf(enumClass)) {
            if (enumItems == toFind) {
                en = (T) e;
                break;
            }
            enumItems++;
        }

    }

}
