/*
 * A mutable pair of floats, used both as a screen position and as a vector between positions, with
 * helpers for length and signed angle.
 */
package com.valrelin.myfamilyphotolovelockscreen;

/**
 * A point, or a vector, on the screen.
 */
public class TouchPoint {
	private float x;
	private float y;

	public TouchPoint() {
	}

	public TouchPoint(float x, float y) {
		set(x, y);
	}

	public void set(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	/** Adds the other vector to this one, in place. */
	public void add(TouchPoint other) {
		x += other.x;
		y += other.y;
	}

	public float length() {
		return (float) Math.hypot(x, y);
	}

	/**
	 * The angle in radians, in -pi..pi, that turns a onto b; positive is clockwise on the screen,
	 * where y grows downwards.
	 */
	public static float angleBetween(TouchPoint a, TouchPoint b) {
		// This is atan2 of the cross and dot products: a = (1, 0) and b = (0, 1) give cross 1 and
		// dot 0, so the result is pi/2.
		return (float) Math.atan2(a.x * b.y - a.y * b.x, a.x * b.x + a.y * b.y);
	}
}
