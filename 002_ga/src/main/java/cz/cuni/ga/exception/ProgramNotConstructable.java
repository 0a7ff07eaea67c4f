package cz.cuni.ga.exception;

/**
 * Thrown if program cannot be created
 *
 */
public class ProgramNotConstructable extends Exception {

	/**
	 * Checked, so callers such as the mutation must catch or declare it.
	 */
	public ProgramNotConstructable(String msg) {
		super(msg);
	}
}
