/*
 * Swaps one randomly chosen pair of subtrees between two individuals in place. It chooses only
 * among pairs with the same declared return type whose swap keeps both trees within the
 * description's maximum depth.
 */
package cz.cuni.ga.impl;

import cz.cuni.ga.Crossover;
import cz.cuni.ga.FunctionIntrospector;
import cz.cuni.ga.function.Function;
import cz.cuni.ga.function.InstantiatedParameter;

import java.util.List;

/**
 * Crossover that adheres to function return types of tree parameter
 *
 */
public class TypeAwareCrossover extends Crossover {

	public TypeAwareCrossover(double prob) {
		super(prob);
	}

	@Override
	protected void mutate(Function first, Function second) {
		int possibilities = 0;
		List<InstantiatedParameter.Pair> firstParams = FunctionIntrospector.paramsDFS(first);
		List<InstantiatedParameter.Pair> secondParams = FunctionIntrospector.paramsDFS(second);
		for (InstantiatedParameter.Pair fp : firstParams) {
			for (InstantiatedParameter.Pair sp : secondParams) {
				if (isCompatible(fp, sp)) {
					possibilities++;
				}
			}
		}

		// With no compatible pair, both trees are left unchanged.
		if (possibilities > 0) {
			// With 5 compatible pairs, toSwap is 0 to 4, and the second pass walks the pairs in
			// the same order and stops at that one.
			int toSwap = random.nextInt(possibilities);
			int done = 0;
			for (InstantiatedParameter.Pair fp : firstParams) {
				for (InstantiatedParameter.Pair sp : secondParams) {
					if (isCompatible(fp, sp)) {
						if (done == toSwap) {
							Function firstSubtree = fp.param.getParam();
							fp.param.setParam(sp.param.getParam());
							sp.param.setParam(firstSubtree);
							return;
						} else {
							done++;
						}
					}
				}
			}
		}

	}

	/**
	 * checks if two function parameter trees can be swapped without violating
	 * return type structure
	 *
	 * @param first
	 * @param second
	 * @return
	 */
	protected boolean isCompatible(InstantiatedParameter.Pair first, InstantiatedParameter.Pair second) {
		// Each side's depth plus the other side's subtree depth must fit, because each subtree
		// lands at the other's position.
		return first.param.getFunctionReturnType().equals(second.param.getFunctionReturnType())
			  && first.depth + second.subTreeDepth <= description.getMaxDepth()
			  && first.subTreeDepth + second.depth <= description.getMaxDepth();
	}
}
