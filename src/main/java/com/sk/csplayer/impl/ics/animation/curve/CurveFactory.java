/*
 * Builds curves as anonymous classes that clamp t/d into 0..1, pass it through shape, and scale
 * the result by c above base. Every shape maps 0 to 0 and 1 to 1, so every curve starts at base
 * and ends at base plus c. toString shows the type number and base for logging.
 */
package com.sk.csplayer.impl.ics.animation.curve;

/**
 * Curves by the "accel" number of the scene data. The shape applies to the remaining time, so a
 * power curve slows the motion down towards its end.
 */
public class CurveFactory {
	public static final int LINEAR = 0;
	public static final int QUAD = 1;
	public static final int QUAD_REVERSE = 2;
	public static final int QUAD_BOTH = 3;
	public static final int CUBIC = 4;
	public static final int CUBIC_REVERSE = 5;
	public static final int CUBIC_BOTH = 6;
	public static final int SINE = 7;
	public static final int SINE_REVERSE = 8;

	/**
	 * Unknown numbers give the linear curve.
	 */
	public static Curve create(final int type, final float base) {
		return new Curve() {
			public float getValue(long t, float c, long d) {
				// A duration of 0 or less gives x = 0, hence the base, and avoids dividing by
				// zero; t below 0 or past d is clamped. With t = 250 and d = 1000, x is 0.25.
				float x = d <= 0 ? 0f : Math.max(0f, Math.min(1f, (float) t / d));
				return base + c * shape(type, x);
			}

			public String toString() {
				return "Curve{type=" + type + ", base=" + base + "}";
			}
		};
	}

	public static Curve ofType(int type) {
		// Base 0, so values run from 0 to c.
		return create(type, 0);
	}

	static float shape(int type, float x) {
		switch (type) {
			case QUAD:
				// x = 0.25 gives 0.0625, so with c = 200 the value is base + 12.5.
				return x * x;
			case QUAD_REVERSE:
				return 1 - (1 - x) * (1 - x);
			case QUAD_BOTH:
				// Both branches give 0.5 at x = 0.5, so the curve has no jump; x = 0.25 gives
				// 0.125.
				return x < 0.5f ? 2 * x * x : 1 - 2 * (1 - x) * (1 - x);
			case CUBIC:
				return x * x * x;
			case CUBIC_REVERSE:
				return 1 - (1 - x) * (1 - x) * (1 - x);
			case CUBIC_BOTH:
				// At x = 0.5 both branches give 0.5 here too.
				return x < 0.5f ? 4 * x * x * x : 1 - 4 * (1 - x) * (1 - x) * (1 - x);
			case SINE:
				return (float) (1 - Math.cos(x * Math.PI / 2));
			case SINE_REVERSE:
				return (float) Math.sin(x * Math.PI / 2);
			default:
				return x;
		}
	}
}
