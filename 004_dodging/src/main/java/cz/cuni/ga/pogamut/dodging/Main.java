/*
 * Empty entry point, so running it does nothing.
 */
package cz.cuni.ga.pogamut.dodging;

public class Main {

	public static void main(String[] args) {
	}
}
