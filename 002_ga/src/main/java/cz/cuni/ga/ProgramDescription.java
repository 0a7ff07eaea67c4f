package cz.cuni.ga;

import cz.cuni.ga.function.Function;
import cz.cuni.ga.function.Randomizable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Type of this class should not encapsulate any population information, but it can have population pattern information.
 */
public class ProgramDescription {

    /**
     * This is a non-static inner class, so every creator is bound to an enclosing
     * ProgramDescription instance.
     */
    public abstract class FunctionCreator<T> {
	// TODO we cannot generalize if every function just creates itself and did not rely on some
	// source, i.e. a the pattern for particular function

	/**
	 * TODO this could be return type check using FunctionIntrospector!!!
	 * Has to be invoked verify for mutation and crossover that it _in general_ does suit the requirements
	 * placed upon the particular functions, i.e. equality of the function types from the view
	 * of the whole structure point.
	 */
	public abstract Function<T> createFunction();

	/**
	 * TODO there might be some stuff generated so I need to know what
	 * for now I might suppose it is object.
	 * TODO there is a linkage, this function might have been generated as a copy.
	 */
	public abstract Class getReturnType();
    }

    public class FunctionClassCreator<T> extends FunctionCreator<T> {

	Class<? extends Function> func = null;

	public FunctionClassCreator(Class<? extends Function> funcClass) {
	    this.func = funcClass;
	}

	@Override
	public Function<T> createFunction() {
	    try {
		// Needs an accessible no-argument constructor. Any failure is logged and null is returned
		// to the caller.
		return func.newInstance();
	    } catch (Exception ex) {
		Logger.getLogger(ProgramDescription.class.getName()).log(Level.SEVERE, null, ex);
	    }
	    return null;
	}

	@Override
	public Class getReturnType() {
	    return FunctionIntrospector.getReturnType(func);
	}
    }

    public class FunctionPrototypeCreator<T> extends FunctionCreator<T> {

	Function<T> f = null;

	public FunctionPrototypeCreator(Function<T> prototype) {
	    this.f = prototype;
	}

	@Override
	public Function<T> createFunction() {
	    // A default Object.clone copies field references, so the created copy would share
	    // parameter subtrees with the prototype.
	    try {
		// TODO switch to deep copy instead
		return (Function)f.clone();
	    } catch (CloneNotSupportedException ex) {
		Logger.getLogger(ProgramDescription.class.getName()).log(Level.SEVERE, null, ex);
	    }
	    return null;
	}

	@Override
	public Class getReturnType() {
	    return FunctionIntrospector.getReturnType(f.getClass());
	}
    }

    public List<FunctionCreator> getFunctionCreators() {
	return functionCreators;
    }

    public List<FunctionCreator> getTerminalCreators() {
	return terminalCreators;
    }
    protected List<FunctionCreator> functionCreators = new ArrayList<FunctionCreator>();
    protected List<FunctionCreator> terminalCreators = new ArrayList<FunctionCreator>();

    /**
     * Randomizable classes go into both lists and can fill any depth. Non-Randomizable classes
     * never appear at max depth, because only terminals are used there.
     */
    public void addFunctions(Class<? extends Function>... functions) {
	for (Class c : functions) {
	    FunctionCreator creator = new FunctionClassCreator(c);
	    functionCreators.add(creator);
	    // Add to the terminals if there is one.
	    if (Randomizable.class.isAssignableFrom(c)) {
		terminalCreators.add(creator);
	    }
	}
    }
    Set<Class<? extends Function>> functions = null;
    Set<Class<? extends Function>> terminals = null;
    /**
     * Fast implementations of 'poly-utility' methods for functions types.
     */
    List<Class<? extends Function>> functionsList = null;
    List<Class<? extends Function>> terminalsList = null;
    /**
     * Defaults to 4.
     */
    private int maxDepth = 4;

    /**
     * @param functionCreators Creators to filter.
     * @param returnType Required return type.
     * @return Creators whose return type is assignable to returnType.
     */
    public List<FunctionCreator> functionsWithReturnType(Collection<FunctionCreator> functionCreators, Class returnType) {
	List<FunctionCreator> list = new ArrayList<FunctionCreator>();
	for (FunctionCreator creator : functionCreators) {
	    // Argument order matters: a creator qualifies when its return type is assignable to the
	    // requested one. For example, Integer qualifies for Number, but Number does not qualify
	    // for Integer.
	    if (isAssignable(returnType, creator.getReturnType())) {
		list.add(creator);
	    }
	}
	return list;
    }

    /**
     * Like isAssignableFrom, but compares array types by their component types.
     * @param superClass
     * @param descendantClass
     * @return true if descendantClass is assignable to superClass
     */
    public static boolean isAssignable(Class superClass, Class descendantClass) {
	// Arrays are compared by element type, so Integer[] matches Number[]. A primitive array
	// matches only the same primitive array, e.g. int[] does not match long[].
	if (superClass.isArray() && descendantClass.isArray()) {
	    return isAssignable(superClass.getComponentType(), descendantClass.getComponentType());
	}
	return superClass.isAssignableFrom(descendantClass);
    }

    /**
     * Unlike addFunctions, the terminal test here is having no function parameter, not being
     * Randomizable.
     */
    public void addPrototype(Function[] prototypes) {
	for (Function f : prototypes) {
	    FunctionCreator creator = new FunctionPrototypeCreator(f);
	    functionCreators.add(creator);
	    if (!FunctionIntrospector.hasFunctionParam(f.getClass())) {
		terminalCreators.add(creator);
	    }
	}
    }

    /**
     * @return the maxDepth
     */
    public int getMaxDepth() {
	// Depth 0 is the root, and ProgramGenerator uses only terminals once currentDepth reaches this
	// value. With 4, a tree has at most five levels; with 0, the root itself is a terminal.
	return maxDepth;
    }

    /**
     * @param maxDepth the maxDepth to set
     */
    public void setMaxDepth(int maxDepth) {
	// TODO consider warning when higher than some static constant e.g. 8
	this.maxDepth = maxDepth;
    }
}
