package cz.cuni.ga.function;

import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * class for Parameter realization through java Reflection and specific setter
 * forced by using param type
 *
 * @param <T> parameter type
 */
public class SingleMethodParameter<T> implements Parameter<T> {

	Method method = null;

	/**
	 * The method takes one argument, and its type is reported as the return type.
	 */
	public SingleMethodParameter(Method method) {
		this.method = method;
	}

	/**
	 * Any invocation failure is logged, not thrown.
	 */
	public void setParameter(T value, Function function) {
		try {
			method.invoke(function, value);
		} catch (Exception ex) {
			Logger.getLogger(SingleMethodParameter.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	public Class getFunctionReturnType() {
		return method.getParameterTypes()[0];
	}

	public T getParameter(Function function) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public Class getFunctionClass() {
		throw new UnsupportedOperationException("Not supported yet.");
	}
}
