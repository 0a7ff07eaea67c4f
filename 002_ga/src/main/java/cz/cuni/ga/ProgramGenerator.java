package cz.cuni.ga;

import cz.cuni.ga.exception.ProgramNotConstructable;
import cz.cuni.ga.function.Function;
import cz.cuni.ga.function.Parameter;
import cz.cuni.ga.function.Randomizable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class ProgramGenerator<T> {
	ProgramDescription description = null;

	Random rndGen = null;

	public ProgramGenerator(ProgramDescription description, Random rndGen) {
		super();
		this.description = description;
		this.rndGen = rndGen;
	}

	/**
	 * Generates a population of random programs.
	 * @param targetClass
	 * @param popSize
	 */
	public List<Function<T>> generateRandomPop(Class targetClass, int popSize) throws ProgramNotConstructable {
		// Members are generated independently, so duplicates are possible. One failure aborts the
		// whole population with ProgramNotConstructable.
		List<Function<T>> list = new ArrayList<Function<T>>(popSize);
		for (int i = 0; i < popSize; ++i) {
			list.add(generateRandom(targetClass));
		}
		return list;
	}

	/**
	 * Generates new function that returns...
	 * Generating from the top. So it is assumed that targetClass has annotations that points to some
	 * parameters that this function can accept...
	 * @param targetClass
	 * @return
	 */
	public Function<T> generateRandom(Class targetClass) throws ProgramNotConstructable {
		return generateRandom(targetClass, 0);
	}

	/**
	 * @see #generateRandom(Class) 
	 */
	public Function<T> generateRandom(Class targetClass, int currentDepth) throws ProgramNotConstructable {
		// TODO what about the ambiguity? that different return value is required
		// such as in exchange-mutation
		// TODO what about arrays thinking in terms of primitives, the instanceof(array) test won't be enough!

		if (description.getMaxDepth() - currentDepth <= 0) {
			// TODO now terminals are limited
			List<ProgramDescription.FunctionCreator> terminals = description.functionsWithReturnType(
							description.getTerminalCreators(), targetClass);
			if (terminals.isEmpty()) {
				throw new ProgramNotConstructable("No terminal of type " + targetClass.getName());
			}
			// No subtrees are generated for a terminal. Only Randomizable terminals get fresh
			// random values.
			return randomizeIfTerminal(terminals.get(rndGen.nextInt(terminals.size())).createFunction(), rndGen);
		}

		List<ProgramDescription.FunctionCreator> functions = description.functionsWithReturnType(
							description.getFunctionCreators(), targetClass);
		if (functions.isEmpty()) {
			throw new ProgramNotConstructable("No function of type " + targetClass.getName());
		}
		// The shuffle picks a random creator while still letting every creator be tried in turn if
		// earlier ones fail. functionsWithReturnType builds a new list, so the description's order
		// is untouched.
		Collections.shuffle(functions, rndGen);
		// FIXME Used for problem when primitive parameter is missing for particular return type.
		for (ProgramDescription.FunctionCreator creator : functions) {
			// Try every generation until one was successful.
			try {
				Function program = creator.createFunction();
				List<Parameter> params = FunctionIntrospector.computeParametersList(program.getClass());
				for (Parameter param : params) {
					// Each parameter is generated one level deeper with the field's declared
					// return type. Any failure abandons this creator and discards the partially
					// filled program.
					Function subprog = generateRandom(param.getFunctionReturnType(), currentDepth + 1);
					param.setParameter(subprog, program);
				}
				// Randomizable functions are randomized at every depth, not only at max depth.
				return randomizeIfTerminal(program, rndGen);
			} catch (ProgramNotConstructable ex) {
				// This program could not be created.. try another.
			} catch (Exception ex) {
				// Any other failure also moves on to the next creator.
			}
		}
		// Reached only when every candidate creator failed.
		throw new ProgramNotConstructable("There are no functions with return type " + targetClass.getName() + " that could be constructed.");
	}

	protected Function randomizeIfTerminal(Function f, Random rnd) {
		if (Randomizable.class.isAssignableFrom(f.getClass())) {
			((Randomizable) f).randomize(rnd);
		}
		return f;
	}
}
