package cz.cuni.ga;

/**
 * Could be used when the function result is suspicious.
 */
public class SuspiciousResult extends Exception {

	/**
	 * This is a checked exception, so methods that throw it must declare it.
	 */
	public SuspiciousResult() {
		super();
	}

	public SuspiciousResult(String msg) {
		super(msg);
	}
}
