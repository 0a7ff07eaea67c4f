/*
 * Movement manager that computes its response to each input pattern with a neat4j neural net. The
 * net is supplied at construction. The class stays abstract, so a concrete subclass must complete
 * it.
 */
package cz.cuni.ga.pogamut.dodging.neat4j;

import cz.cuni.ga.pogamut.dodging.PatternCreator;
import cz.cuni.ga.pogamut.dodging.PatternMovementManager;

import org.neat4j.neat.data.core.NetworkInput;
import org.neat4j.neat.data.core.NetworkOutputSet;
import org.neat4j.neat.nn.core.NeuralNet;

public abstract class NEATMovement extends PatternMovementManager {

	NeuralNet net = null;
	NetworkInput netInput = null;

	public NEATMovement(double angle, int tracesNum, PatternCreator patternCreator, NeuralNet net) {
		super(angle, tracesNum, patternCreator);
		this.net = net;
	}

	@Override
	protected double[] computeResponse(final double[] input) {
		// Wraps the caller's array rather than copying it, and keeps the result only as the values
		// of the first output the net returns.
		netInput = new NetworkInput() {
			public double[] pattern() {
				return input;
			}
		};
		NetworkOutputSet output = net.execute(netInput);
		return output.nextOutput().values();
	}
}
