/*
 * Character size constants. The collision radius keeps agent positions away from the walls in the
 * movement field printer.
 */
package cz.cuni.ga.pogamut.dodging.util;

public class UTConstants {
	public static final double CHARACTER_COLLISION_RADIUS = 25;
	public static final double CHARACTER_COLLISION_HEIGHT = 44;
	public static final double CHARACTER_HEIGHT_STANDING = 96;
	public static final double CHARACTER_HEIGHT_CROUCHING = 64;
}
