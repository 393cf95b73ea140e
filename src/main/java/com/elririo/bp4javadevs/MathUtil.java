/*
 * Integer helpers: roundUp raises a value to a multiple of a step (10 with step 4 gives 12), and
 * sgn returns -1, 0 or 1.
 */
package com.elririo.bp4javadevs;

public final class MathUtil {

	private MathUtil() {
		// Utility class
	}

	public static int roundUp(final int value, final int multiple) {
		if (multiple == 0) {
			return value;
		}
		final int rest = value % multiple;
		if (rest == 0) {
			return value;
		}
		return value + multiple - rest;
	}
	
	public static int sgn(long val) {
		return val < 0 ? -1 : val > 0 ? 1 : 0;
	}
}
