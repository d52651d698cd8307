/*
 * Offers the drawables love1grid_1 to love1grid_15 in the shared grid; a tap returns the
 * zero-based position.
 */
package com.valrelin.myfamilyphotolovelockscreen;

/**
 * The 15 designs, in OneGrid's order; the chosen one's index goes back in "res".
 */
public class OneGridFrameSelectorListActivity extends DrawableGridActivity {
	@Override
	protected int[] drawableIds() {
		return numberedDrawables("love1grid_", 15);
	}
}
