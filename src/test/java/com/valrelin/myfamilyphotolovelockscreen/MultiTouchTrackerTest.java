/*
 * Feeds hand-made touch events to a two-finger tracker. The tests check the spread ratio and the
 * turn angle, and that a finger left down after the other lifts keeps moving from its own place.
 */
package com.valrelin.myfamilyphotolovelockscreen;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_POINTER_DOWN;
import static android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT;
import static android.view.MotionEvent.ACTION_POINTER_UP;
import static com.valrelin.myfamilyphotolovelockscreen.EditorHelper.touch;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultiTouchTrackerTest {
	private final MultiTouchTracker tracker = new MultiTouchTracker(2);

	private void twoFingersDown(float x0, float y0, float x1, float y1) {
		tracker.update(touch(ACTION_DOWN, 0, x0, y0));
		// Pointer index 1 in the action marks the second finger as the new one, and the event
		// carries both fingers.
		tracker.update(touch(ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, 0, x0, y0, x1, y1));
	}

	@Test
	public void twoFingersGiveTheirSpreadAndTurnSinceThePreviousEvent() {
		twoFingersDown(100, 100, 200, 100);
		tracker.update(touch(ACTION_MOVE, 0, 100, 100, 210, 100));
		assertEquals(2, tracker.getPointerCount());
		// The previous vector (100, 0) grows to (110, 0), so the ratio is 1.1.
		assertEquals(1.1f, tracker.getCurrentVector(0, 1).length() / tracker.getPreviousVector(0, 1).length(), 1e-5f);

		// The second finger swings from right of the first to below it: a quarter turn clockwise.
		tracker.update(touch(ACTION_MOVE, 0, 100, 100, 100, 210));
		// The previous vector is (110, 0) and the current one (0, 110). angleBetween runs from
		// current to previous, giving cross -12100 and dot 0, hence -pi/2.
		assertEquals(-Math.PI / 2, TouchPoint.angleBetween(tracker.getCurrentVector(0, 1), tracker.getPreviousVector(0, 1)), 1e-5);
	}

	@Test
	public void fingerLeftDownAfterTheOtherLiftsMovesOnWithoutAJump() {
		twoFingersDown(100, 100, 200, 200);
		// With no index in the action, finger id 0 lifts. The remaining finger, id 1 at (200,
		// 200), becomes pointer 0 with previous equal to current.
		tracker.update(touch(ACTION_POINTER_UP, 0, 100, 100, 200, 200));
		assertEquals(1, tracker.getPointerCount());
		assertEquals(200f, tracker.getCurrentPoint(0).getX(), 0f);
		assertEquals(0f, tracker.getMoveDelta(0).length(), 0f);

		tracker.update(touch(ACTION_MOVE, 1, 210, 205));
		assertEquals(10f, tracker.getMoveDelta(0).getX(), 1e-5f);
		assertEquals(5f, tracker.getMoveDelta(0).getY(), 1e-5f);
	}
}
