package cz.cuni.ga.function;

import cz.cuni.ga.FunctionIntrospector;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Base class for all functions contained in population
 *
 * @param <T> return type
 */
public abstract class Function<T> implements Callable<T>, Cloneable, Serializable {

	/**
	 * Deep copy: after the shallow super.clone, each parameter subtree of the copy is replaced by
	 * its own clone.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		Function clone = (Function) super.clone();
		List<InstantiatedParameter> params = FunctionIntrospector.computeInstParams(clone);
		for (InstantiatedParameter p : params) {
			p.setParam((Function) p.getParam().clone());
		}
		return clone;
	}
}
