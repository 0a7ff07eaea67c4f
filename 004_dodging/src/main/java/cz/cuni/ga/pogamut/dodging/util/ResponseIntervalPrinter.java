/*
 * Supplies the response printer with input patterns in which one index is swept over an inclusive
 * range by a fixed step. A null return ends the sweep.
 */
package cz.cuni.ga.pogamut.dodging.util;

import cz.cuni.ga.pogamut.dodging.MovementManager;
import cz.cuni.ga.pogamut.dodging.ResponsePrinter;

public class ResponseIntervalPrinter extends ResponsePrinter {

	double[] inputPattern;
	int variableInputIndex;
	double[] range;
	double step;
	Double x = null;

	public ResponseIntervalPrinter(MovementManager manager, double[] inputPattern, int variableInputIndex,
			double[] range, double step) {
		super(manager);
		this.inputPattern = inputPattern;
		this.variableInputIndex = variableInputIndex;
		this.range = range;
		this.step = step;
	}

	@Override
	protected double[] generateNextInput() {
		// The lazy start means the sweep runs only once, and every call after the end keeps
		// returning null. The same array is changed and returned on each call.
		if (x == null) {
			x = range[0];
		}
		if (x <= range[1]) {
			inputPattern[variableInputIndex] = x;
			x = x + step;
			return inputPattern;
		} else {
			return null;
		}
	}
}
