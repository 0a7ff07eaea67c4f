package elveren.util;

/**
 * Ids for the requests to the server (pong ids), growing and never 0.
 */
public class LoqueRequestID {

	private static int next = 1;

	/**
	 * Reserves count consecutive ids.
	 * @return the first of them
	 */
	public static synchronized int nextID(int count) {
		int first = next;
		next += Math.max(count, 1);
		return first;
	}
}
