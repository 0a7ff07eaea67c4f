package cz.cuni.ga;

import cz.cuni.ga.function.FieldParameter;
import cz.cuni.ga.function.Function;
import cz.cuni.ga.function.InstantiatedParameter;
import cz.cuni.ga.function.Parameter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Set of mostly static method that deals with introspection on functions.
 */
public class FunctionIntrospector {

    /**
     * Expands pair into one-depth-more structure based on the pair parameter. The expansion
     * symbolizes simulated recursive call to instantiate any contained functions.
     * @param pair Pair to be expanded. The method would instantiate any contained function
     *             and return them increased with package fields.
     * @return Expanded pair including pair's parameter function instantiated. The returned list
     * the instantiated pair parameters with proper package fields being set.
     */
    public static List<InstantiatedParameter.Pair> expand(InstantiatedParameter.Pair pair) {
	// TODO this generate object dupes..
	List<InstantiatedParameter> l = computeInstParams(pair.param.getParam());
	// Each child is one level deeper than the pair it came from. Children are new Pair objects, so
	// expanding the same pair twice gives distinct objects.
	List<InstantiatedParameter.Pair> res = new ArrayList<InstantiatedParameter.Pair>(l.size());
	for (InstantiatedParameter param : l) {
	    InstantiatedParameter.Pair p = new InstantiatedParameter.Pair();
	    p.depth = pair.depth + 1;
	    p.param = param;
	    res.add(p);
	}
	return res;
    }

    /**
     * Simple pair for the list of pairs and the depth of the subtree of the root of the pair list.
     */
    protected static class DepthAndList {

	public DepthAndList(int subtreeDepth, List<InstantiatedParameter.Pair> list) {
	    this.subtreeDepth = subtreeDepth;
	    this.list = list;
	}
	public int subtreeDepth = 0;
	public List<InstantiatedParameter.Pair> list = null;
    }

    /**
     * 
     * @param root From the perspective of this root there would be the returned list built.
     *             Root (that is not part of the returned list) here is function, i.e. not the parameter.
     * @return The list of parameters that are reached from the given root function parameter-by-parameter.
     */
    public static List<InstantiatedParameter.Pair> paramsDFS(Function root) {
	// Can not use specified method.. It expects the root to be parameter not function
	// This might lead to having parameter dupes in the function-parameter forrest structure.
	List<InstantiatedParameter.Pair> children = new ArrayList<InstantiatedParameter.Pair>();
	// Top-level parameters start at depth 1, and the root function itself never appears in the
	// result.
	List<InstantiatedParameter> params = computeInstParams(root);
	List<InstantiatedParameter.Pair> explored = new ArrayList<InstantiatedParameter.Pair>();

	for (InstantiatedParameter param : params) {
	    InstantiatedParameter.Pair p = new InstantiatedParameter.Pair();
	    p.depth = 1;
	    p.param = param;
	    children.add(p);
	}
	// The result stays in pre-order: each top-level parameter is followed by everything reachable
	// through it.
	for (InstantiatedParameter.Pair pair : children) {
	    DepthAndList dal = paramsDFS(pair);
	    explored.addAll(dal.list);
	}

	return explored;
    }

    /**
     * Computes the list of parameters for given param using DFS algorithm.
     * The given parameter itself is the first element of the returned list.
     * @param root Parameter for which the parameter's parameters has to be returned.
     * @return List of pairs.
     */
    public static DepthAndList paramsDFS(InstantiatedParameter.Pair root) {
	List<InstantiatedParameter.Pair> children = new LinkedList<InstantiatedParameter.Pair>();
	// subtreeDepth counts levels below root: 0 for a parameter with no function parameters, 1 when
	// all of its children are leaves.
	DepthAndList ret = new DepthAndList(0, new ArrayList<InstantiatedParameter.Pair>());
	ret.list.add(root);
	// Be careful as the expand() has to be called only from here.
	// NOTE that addAll won't copy the objects (pairs) it only puts references to them.
	// This can be dangerous in some parameter-based forest structure. But this won't do so.
	children.addAll(expand(root));
	for (InstantiatedParameter.Pair pair : children) {
	    DepthAndList dal = paramsDFS(pair);
	    // don't count self in
	    ret.subtreeDepth = Math.max(dal.subtreeDepth + 1, ret.subtreeDepth);
	    ret.list.addAll(dal.list);
	}
	// each pair records the depth of its own subtree
	root.subTreeDepth = ret.subtreeDepth;
	return ret;
    }

    /**
     * 
     * @param root From the perspective of this root there would be the returned list built.
     * @return The list of parameters that are reached from the given root parameter-by-parameter.
     *         However the root itself is not included in the returned list.
     */
    public static List<InstantiatedParameter.Pair> paramsBFS(Function root) {
	Queue<InstantiatedParameter.Pair> queue = new LinkedList<InstantiatedParameter.Pair>();
	List<InstantiatedParameter.Pair> explored = new LinkedList<InstantiatedParameter.Pair>();

	List<InstantiatedParameter> l = computeInstParams(root);
	for (InstantiatedParameter param : l) {
	    InstantiatedParameter.Pair p = new InstantiatedParameter.Pair();
	    p.depth = 1;
	    p.param = param;
	    queue.add(p);
	}

	// Breadth-first, so all depth-1 parameters come before any depth-2 ones. There is no depth
	// limit: the loop ends only when every reachable parameter has been expanded, and each
	// parameter value must be non-null because expand reads its class.
	while (!queue.isEmpty()) {
	    InstantiatedParameter.Pair p = queue.poll();
	    explored.add(p);
	    queue.addAll(expand(p));
	}

	return explored;
    }

    /**
     * Acts as a cache for computed parameters list for functions.
     * Serves as a speed-up functionality.
     * NOTE: The cache might miss due to being written in multiple puts occasionaly.
     * In order to guarantee correct behavior in multiple threads one needs to use locks.
     */
    protected static Map<Class<? extends Function>, List<Parameter>> paramsPool = new HashMap<Class<? extends Function>, List<Parameter>>();

    public static List<Parameter> computeParametersList(Class<? extends Function> callable) {
	// The cache key is the concrete class, and the cached list itself is returned, so callers must
	// not modify it. There is no lock, so concurrent first calls may both build a list and the
	// last put wins.
	List<Parameter> params = paramsPool.get(callable);
	if (params == null) {
	    params = new ArrayList<Parameter>();
	    // Superclass fields are included, so annotated parameters inherited from a base function
	    // are found too. Subclass fields come first; order within one class follows
	    // getDeclaredFields, which the JVM does not fix.
	    for (Field field : getAllDeclaredFields(callable)) {
		if (isFunctionParam(field)) {
		    params.add(new FieldParameter(field));
		}
	    }
	    paramsPool.put(callable, params);
	}
	return params;
    }

    /**
     * Returns list of declared fields including fields from class hierarchy
     * @param c
     * @return 
     */
    public static List<Field> getAllDeclaredFields(Class c) {
	List<Field> fields = new ArrayList<Field>();
	for (; c != null; c = c.getSuperclass()) {
	    for (Field field : c.getDeclaredFields()) {
		// Made accessible so that private and protected fields can be read and written through the
		// returned Field objects.
		field.setAccessible(true);
		fields.add(field);
	    }
	}
	return fields;
    }

    /**
     * @param functionType Function which parameters should be scheduled.
     * @return true if the functionType has at least one function parameter, taking all declared
     *              fields of the class hierarchy into account, as computeParametersList does
     */
    public static boolean hasFunctionParam(Class<? extends Function> functionType) {
	for (Field field : getAllDeclaredFields(functionType)) {
	    if (isFunctionParam(field)) {
		return true;
	    }
	}
	return false;
    }

    private static boolean isFunctionParam(Field field) {
	return field.isAnnotationPresent(FunctionParam.class) && Function.class.isAssignableFrom(field.getType());
    }
    
    private static boolean isFunctionParam(Method method) {
	return method.getName().startsWith("set");
    }

    /**
     * @param functionClass Function which termination has to be checked.
     * @return true if this function is a terminal, i.e. its parameters are primitives
     */
    public static boolean isTerminal(Class<? extends Function> functionClass) {
	return !hasFunctionParam(functionClass);
    }

    /**
     * @param functionType
     * @return Type of what the function returns, or null if it cannot be determined.
     */
    public static Class getReturnType(Class<? extends Function> functionType) {
	try {
	    // Only a public no-argument call method is found. If a subclass narrows the return type,
	    // the most specific one is reported. Otherwise the erased type is reported, e.g. Object
	    // for an unoverridden generic T.
	    Method callMethod = functionType.getMethod("call");
	    return callMethod.getReturnType();
	} catch (NoSuchMethodException ex) {
	    Logger.getLogger(FunctionIntrospector.class.getName()).log(Level.SEVERE, null, ex);
	} catch (SecurityException ex) {
	    Logger.getLogger(FunctionIntrospector.class.getName()).log(Level.SEVERE, null, ex);
	}
	// Failures are logged and null is returned, so callers must handle null.
	return null;
    }

    /**
     * @param f Instance of (however most probable some mutated) function that will provide values
     *          so that an InstantiatedParamenter can be created.
     * @return List of instantiated parameters. The instantiated parameters derives the parameter
     *         information from the static classes but the real value comes from the actual object.
     */
    public static List<InstantiatedParameter> computeInstParams(Function f) {
	// Each cached Parameter is bound to this particular instance, and the order follows
	// computeParametersList.
	List<InstantiatedParameter> l = new ArrayList<InstantiatedParameter>();
	List<Parameter> params = computeParametersList(f.getClass());
	for (Parameter param : params) {
	    l.add(new InstantiatedParameter(param, f));
	}
	return l;
    }

    /**
     * Substitutes any parameter of return class retTypeToBeSubstituted in the where function
     * by the given subs function. The where function is modified in place.
     * Substitution can be understood as a crossover operator but there is only one mom and one dad.
     * @param where
     * @param retTypeToBeSubstituted Types of functions to be substituted.
     * @param subs Substitute.
     * @return subs if where itself has the substituted return type, otherwise where.
     */
    public static Function substitute(Function where, Class retTypeToBeSubstituted, Function subs) {
	// Asserts run only with -ea. Return types are compared with equals, so a subclass return type
	// does not count as a match.
	assert getReturnType(subs.getClass()).equals(retTypeToBeSubstituted);

	// If where has the target type, it is replaced whole and its parameters are never visited.
	if (getReturnType(where.getClass()).equals(retTypeToBeSubstituted)) {
	    return subs;
	}
	// TODO not polymorphic
	List<InstantiatedParameter> params = computeInstParams(where);
	for (InstantiatedParameter param : params) {
	    // substitute returns the same subs object for every matching position.
	    param.setParam(substitute(param.getParam(), retTypeToBeSubstituted, subs));
	}
	return where;
    }
}
