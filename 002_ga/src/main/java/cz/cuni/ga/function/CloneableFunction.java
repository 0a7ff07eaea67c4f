package cz.cuni.ga.function;

/**
 * Helper class for automatic cloning of Functions (easy clone method)
 *
 * @param <T> return type
 */
public abstract class CloneableFunction<T> extends Function<T> {
}
