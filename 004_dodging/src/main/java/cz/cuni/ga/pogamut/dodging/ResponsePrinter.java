package cz.cuni.ga.pogamut.dodging;

import java.io.PrintStream;
import java.util.Arrays;

/**
 * Abstract class for responses computation.
 */
public abstract class ResponsePrinter{

	/**
	 * Where we output our data.
	 */
	PrintStream out = System.out;

	/**
	 * Creates printer for the given manager.
	 * @param manager
	 */
	public ResponsePrinter(MovementManager manager){
		this.manager = manager;
	}

	/**
	 * MovementManager we want to simulate.
	 */
	MovementManager manager = null;

	/**
	 * Generates IN vector.
	 * @return in vector, or null when there is no more input.
	 */
	protected abstract double[] generateNextInput();

	/**
	 * Prints the input and the manager's response to it on one line.
	 */
	protected void printSingle(double[] input){
		out.println(Arrays.toString(input) + " " + Arrays.toString(((PatternMovementManager) manager).computeResponse(input)));
	}
	/**
	 * Stops at the first null input; an immediate null prints nothing.
	 */
	public void print(){
		double[] input = null;
		while((input = generateNextInput())!=null){
			printSingle(input);
		}
	}

	public static void main(String args[]) throws Exception{
	}
}
