/*
 * Declares the one mapping, from elapsed time and duration to a value, that CurveFactory's curves
 * implement.
 */
package com.sk.csplayer.impl.ics.animation.curve;

/**
 * Acceleration curve of an animation: the part of a change c that is left when t of the duration
 * d remains, so getValue(d, c, d) is c and getValue(0, c, d) is the curve's base.
 */
public interface Curve {
	float getValue(long t, float c, long d);
}
