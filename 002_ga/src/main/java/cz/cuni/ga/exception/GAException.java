package cz.cuni.ga.exception;

/**
 * General exception for GA
 *
 */
public class GAException extends Exception {

	/**
	 * Carries only a message; no cause is attached.
	 */
	public GAException(String msg) {
		super(msg);
	}
}
