/*
 * Serializable holder for a distance-to-target percentage, starting at 1, and an elapsed time,
 * starting at 0.
 */
package cz.cuni.ga.pogamut.dodging;

import java.io.Serializable;

public class DodgingStat implements Serializable {

	public double distanceToTargetPercentage = 1;
	public double timeElapsed = 0;
}
