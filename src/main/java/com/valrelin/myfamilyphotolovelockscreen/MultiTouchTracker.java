/*
 * Keeps the start, current and previous position of each tracked finger across a gesture, so
 * callers can read movement, spread and turn between two events. update must see every event of
 * the gesture in order. ACTION_DOWN resets the tracker, and each event then refreshes the
 * positions of the fingers it still contains. A new finger is appended, and a lifted one is
 * removed with the later ones shifted down.
 */
package com.valrelin.myfamilyphotolovelockscreen;

import android.view.MotionEvent;

/**
 * Follows up to maxPointers fingers through the touch events. Pointer i is the i-th finger still
 * down, in the order they went down.
 */
public class MultiTouchTracker {
	private final int maxPointers;
	/**
	 * ids[i] is the pointer id of tracked finger i; the four arrays share that index, and only the
	 * first count slots are valid.
	 */
	private final int[] ids;
	private final TouchPoint[] start;
	private final TouchPoint[] current;
	private final TouchPoint[] previous;
	private int count;

	public MultiTouchTracker(int maxPointers) {
		this.maxPointers = maxPointers;
		ids = new int[maxPointers];
		start = new TouchPoint[maxPointers];
		current = new TouchPoint[maxPointers];
		previous = new TouchPoint[maxPointers];
	}

	public void update(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			count = 0;
		}
		// Positions are refreshed before a finger is added or removed, so previous holds the last
		// event's place; on ACTION_POINTER_UP the lifting finger still appears in the event.
		for (int i = 0; i < count; i++) {
			int index = event.findPointerIndex(ids[i]);
			if (index >= 0) {
				previous[i].set(current[i].getX(), current[i].getY());
				current[i].set(event.getX(index), event.getY(index));
			}
		}
		int actionIndex = event.getActionIndex();
		// Fingers beyond maxPointers are not tracked; when such a finger lifts, its id is not
		// found and nothing changes.
		if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) && count < maxPointers) {
			float x = event.getX(actionIndex);
			float y = event.getY(actionIndex);
			ids[count] = event.getPointerId(actionIndex);
			start[count] = new TouchPoint(x, y);
			current[count] = new TouchPoint(x, y);
			// A new finger starts with previous equal to current, so its first move delta is zero.
			previous[count] = new TouchPoint(x, y);
			count++;
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			count = 0;
		} else if (action == MotionEvent.ACTION_POINTER_UP) {
			int id = event.getPointerId(actionIndex);
			for (int i = 0; i < count; i++) {
				if (ids[i] == id) {
					// The fingers after this one move down a place.
					for (int j = i; j < count - 1; j++) {
						ids[j] = ids[j + 1];
						start[j] = start[j + 1];
						current[j] = current[j + 1];
						previous[j] = previous[j + 1];
					}
					count--;
					break;
				}
			}
		}
	}

	public int getPointerCount() {
		return count;
	}

	public TouchPoint getStartPoint(int i) {
		return start[i];
	}

	public TouchPoint getCurrentPoint(int i) {
		return current[i];
	}

	/** How far pointer i moved since the previous event. */
	public TouchPoint getMoveDelta(int i) {
		return vector(previous[i], current[i]);
	}

	/** From pointer i to pointer j, now. */
	public TouchPoint getCurrentVector(int i, int j) {
		return vector(current[i], current[j]);
	}

	/** From pointer i to pointer j, at the previous event. */
	public TouchPoint getPreviousVector(int i, int j) {
		return vector(previous[i], previous[j]);
	}

	private static TouchPoint vector(TouchPoint from, TouchPoint to) {
		return new TouchPoint(to.getX() - from.getX(), to.getY() - from.getY());
	}
}
