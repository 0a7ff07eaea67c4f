package cz.cuni.ga.function;

/**
 * Interface for setting parameter values of Function (similar to setter/getter
 * approach)
 *
 * @param <T> type of setting value
 */
public interface Parameter<T> {

	/**
	 * function is the object whose slot is read or written, not the value.
	 */
	public void setParameter(T value, Function function);

	public T getParameter(Function function);

	public Class getFunctionReturnType();

	public Class getFunctionClass();
}
