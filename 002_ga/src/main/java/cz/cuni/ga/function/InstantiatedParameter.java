package cz.cuni.ga.function;

/**
 * This class helps to identify scope of individual parameter within one
 * parameter tree (subtree in even larger tree)
 *
 *
 * @param <T> return type of scoped subtree (usually type of function which has
 * the param)
 */
public class InstantiatedParameter<T> {

	Parameter param;
	Function function;

	/**
	 * Holds a slot's depth in the tree and the depth of the subtree under it; subTreeDepth stays
	 * -1 until set.
	 */
	public static class Pair {

		public int subTreeDepth = -1;
		public InstantiatedParameter param;
		public int depth;
	}

	public InstantiatedParameter(Parameter param, Function function) {
		this.param = param;
		this.function = function;
	}

	/**
	 * Writes into the slot of the owning function, which replaces its subtree.
	 */
	public void setParam(Function value) {
		param.setParameter(value, function);
	}

	public Class getFunctionReturnType() {
		return param.getFunctionReturnType();
	}

	public Function getParam() {
		return (Function) param.getParameter(function);
	}
}
