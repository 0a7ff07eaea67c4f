/*
 * Reads and writes one function-typed field of a Function instance by reflection, so a node's
 * child can be replaced without knowing the node's class. The field's FunctionParam annotation
 * gives the return type a child must have, and getFunctionClass gives the field's declared type.
 */
package cz.cuni.ga.function;

import cz.cuni.ga.FunctionParam;

import java.lang.reflect.Field;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * class for Parameter realization through java Reflection
 *
 * @param <T> parameter type
 */
public class FieldParameter<T> implements Parameter<T> {

	Field field = null;

	public FieldParameter(Field field) {
		this.field = field;
	}

	/**
	 * A failed set is logged and the field keeps its old value.
	 */
	public void setParameter(T value, Function function) {
		try {
			field.set(function, value);
		} catch (IllegalArgumentException ex) {
			Logger.getLogger(FieldParameter.class.getName()).log(Level.SEVERE, null, ex);
		} catch (IllegalAccessException ex) {
			Logger.getLogger(FieldParameter.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	/**
	 * The field must carry FunctionParam, or the annotation lookup gives null here.
	 */
	public Class getFunctionReturnType() {
		FunctionParam param = field.getAnnotation(FunctionParam.class);
		return param.returnType();
	}

	/**
	 * Gives null after a logged failure.
	 */
	public T getParameter(Function function) {
		try {
			return (T) field.get(function);
		} catch (IllegalArgumentException ex) {
			Logger.getLogger(FieldParameter.class.getName()).log(Level.SEVERE, null, ex);
		} catch (IllegalAccessException ex) {
			Logger.getLogger(FieldParameter.class.getName()).log(Level.SEVERE, null, ex);
		}
		return null;
	}

	public Class getFunctionClass() {
		return field.getType();
	}
}
