package cz.cuni.ga.pogamut.dodging;

import java.io.PrintStream;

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
	 * Does nothing here; subclasses print the response for one input.
	 */
	protected void printSingle(double[] input){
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
