/*
 * Offers the drawables gradiantbig1 to gradiantbig15 in the shared grid; a tap returns the
 * zero-based position.
 */
package com.valrelin.myfamilyphotolovelockscreen;

/**
 * The 15 background gradients, in OneGrid's order; the chosen one's index goes back in "res".
 */
public class BackgroundSelectorListActivity extends DrawableGridActivity {
	@Override
	protected int[] drawableIds() {
		return numberedDrawables("gradiantbig", 15);
	}
}
