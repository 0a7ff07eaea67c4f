/*
 * Movement manager with a half-circle view that ignores all sensors and returns a strafe angle
 * that oscillates over time.
 */
package cz.cuni.ga.pogamut.dodging;

public class DummyManager extends MovementManager {

	public DummyManager(int tracesNum) {
		super(Math.PI, tracesNum);
	}

	@Override
	protected double computeMovementAngle() {
		// Long division makes the sine argument step once every 500 ms, and halving keeps the
		// result within -0.5 to 0.5.
		return Math.sin(System.currentTimeMillis() / 500) / 2;
	}
}
