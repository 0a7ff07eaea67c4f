/*
 * Replaces one randomly chosen node of an individual with a newly generated subtree of the
 * required return type. The tree's node count bounds the choice. Index 0 regenerates the whole
 * individual from its root type. Other indices are found by a breadth-first walk over parameter
 * slots, and the new subtree is generated for that slot's depth and written back in place.
 */
package cz.cuni.ga.impl;

import cz.cuni.ga.FunctionIntrospector;
import cz.cuni.ga.Mutation;
import cz.cuni.ga.ProgramGenerator;
import cz.cuni.ga.exception.ProgramNotConstructable;
import cz.cuni.ga.function.Function;
import cz.cuni.ga.function.InstantiatedParameter;
import cz.cuni.ga.function.Parameter;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This mutation adhering type of parameters (return types) and also can compute
 * type needed for its subtree specialization
 *
 */
public class TypeAwareMutation extends Mutation {

	ProgramGenerator generator = null;

	public TypeAwareMutation(double prob, ProgramGenerator generator) {
		super(prob);
		this.generator = generator;
	}

	@Override
	protected Function mutateIndividual(Function f) {
		// The root is always counted, so num is at least 1 and nextInt never gets zero.
		int num = countFunctionsInTree(f);
		int toMutate = random.nextInt(num);

		try {
			if (toMutate == 0) {
				return generator.generateRandom(FunctionIntrospector.getReturnType(f.getClass()));
			} else {
				// Index k selects slot k-1 in breadth-first order. For a Plus of two constants,
				// num is 3, and toMutate 2 picks the second slot visited.
				InstantiatedParameter.Pair pair = getNthFunctionAsParam(f, toMutate - 1);
				Function newF = generator.generateRandom(pair.param.getFunctionReturnType(), pair.depth);
				pair.param.setParam(newF);
				return f;
			}
		} catch (ProgramNotConstructable ex) {
			Logger.getLogger(TypeAwareMutation.class.getName()).log(Level.SEVERE, null, ex);
		}
		// The individual stays as it was when the generator cannot build a subtree.
		return f;
	}

	protected InstantiatedParameter.Pair getNthFunctionAsParam(Function root, int n) {
		Queue<InstantiatedParameter.Pair> queue = new LinkedList<InstantiatedParameter.Pair>();
		int numDone = 0;
		List<InstantiatedParameter> l = FunctionIntrospector.computeInstParams(root);
		for (InstantiatedParameter param : l) {
			InstantiatedParameter.Pair p = new InstantiatedParameter.Pair();
			p.depth = 1;
			p.param = param;
			queue.add(p);
		}
		// breadth-first walk over the parameter tree
		while (!queue.isEmpty()) {
			InstantiatedParameter.Pair p = queue.poll();
			// A slot is returned before its own children are queued.
			if (numDone == n) {
				return p;
			} else {
				queue.addAll(FunctionIntrospector.expand(p));
				numDone++;
			}
		}
		// Null when n lies past every slot visited.
		return null;
	}

	protected int countFunctionsInTree(Function root) {
		if (FunctionIntrospector.isTerminal(root.getClass())) {
			return 1;
		}
		List<Parameter> params = FunctionIntrospector.computeParametersList(root.getClass());
		int count = 0;
		for (Parameter param : params) {
			count += countFunctionsInTree((Function) param.getParameter(root));
		}
		return count + 1;
	}
}
