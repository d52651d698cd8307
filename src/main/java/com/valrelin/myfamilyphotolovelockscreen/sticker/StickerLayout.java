/*
 * Draws sticker bitmaps above its children, each placed by its own matrix, and edits the selected
 * one with one finger. ACTION_DOWN picks the mode by testing the selected sticker's handles first
 * and then the stickers themselves. ACTION_MOVE applies a translate, a scale or a rotate about the
 * sticker's centre, using the change since the last event. lastX and lastY carry the previous
 * position from one event to the next.
 */
package com.valrelin.myfamilyphotolovelockscreen.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the stickers over the picture. The selected sticker shows three handles: remove at its
 * top left corner, rotate at its top right and zoom at its bottom right. A touch that hits no
 * sticker and no handle is left to the views below.
 */
public class StickerLayout extends FrameLayout {
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private static final int ROTATE = 3;

	private final List<Sticker> stickers = new ArrayList<Sticker>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private Sticker selected;
	private Bitmap zoomHandle;
	private Bitmap rotateHandle;
	private Bitmap removeHandle;
	private int mode = NONE;
	private float lastX;
	private float lastY;

	public StickerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A FrameLayout skips onDraw by default, and the stickers and handles are drawn only
		// there.
		setWillNotDraw(false);
	}

	public void setZoomRes(int resId) {
		zoomHandle = BitmapFactory.decodeResource(getResources(), resId);
	}

	public void setRotateRes(int resId) {
		rotateHandle = BitmapFactory.decodeResource(getResources(), resId);
	}

	public void setRemoveRes(int resId) {
		removeHandle = BitmapFactory.decodeResource(getResources(), resId);
	}

	public void addSticker(int drawableId) {
		addBitmapSticker(BitmapFactory.decodeResource(getResources(), drawableId));
	}

	/** Adds the bitmap as a sticker in the middle of the layout and selects it. */
	public void addBitmapSticker(Bitmap bitmap) {
		Sticker sticker = new Sticker(bitmap);
		// The offset centres the bitmap: a 100x60 bitmap on a 320x320 layout goes to (110, 130).
		// Before layout the layout's sizes are 0, and the sticker lands above and to the left of
		// the origin.
		sticker.matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
		stickers.add(sticker);
		selected = sticker;
		invalidate();
	}

	/** Takes the handles off, so that a capture of the picture shows the stickers alone. */
	public void getPreview() {
		selected = null;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Stickers are drawn in list order, so the last one added is on top; stickerAt searches in
		// reverse so that it hits that one first.
		for (Sticker sticker : stickers) {
			canvas.drawBitmap(sticker.bitmap, sticker.matrix, paint);
		}
		if (selected != null) {
			float[] corners = selected.corners();
			drawHandle(canvas, removeHandle, corners[0], corners[1]);
			drawHandle(canvas, rotateHandle, corners[2], corners[3]);
			drawHandle(canvas, zoomHandle, corners[4], corners[5]);
		}
	}

	private void drawHandle(Canvas canvas, Bitmap handle, float x, float y) {
		if (handle != null) {
			canvas.drawBitmap(handle, x - handle.getWidth() / 2f, y - handle.getHeight() / 2f, paint);
		}
	}

	private static boolean hits(Bitmap handle, float handleX, float handleY, float x, float y) {
		// A handle counts as hit within half its larger side of its centre; a handle with no
		// bitmap never hits.
		return handle != null && Math.hypot(x - handleX, y - handleY) <= Math.max(handle.getWidth(), handle.getHeight()) / 2f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mode = NONE;
			float[] corners = selected == null ? null : selected.corners();
			// The remove handle is tested before the others. After a removal the mode stays NONE,
			// so the rest of that gesture does nothing.
			if (corners != null && hits(removeHandle, corners[0], corners[1], x, y)) {
				stickers.remove(selected);
				selected = null;
			} else if (corners != null && hits(rotateHandle, corners[2], corners[3], x, y)) {
				mode = ROTATE;
			} else if (corners != null && hits(zoomHandle, corners[4], corners[5], x, y)) {
				mode = ZOOM;
			} else {
				selected = stickerAt(x, y);
				invalidate();
				if (selected == null) {
					// A tap on empty space clears the selection and hides the handles. Returning
					// false on ACTION_DOWN then lets the views beneath take the gesture, and this
					// layout gets no more of its events.
					return false;
				}
				mode = DRAG;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == NONE) {
				break;
			}
			float[] center = selected.center();
			if (mode == DRAG) {
				selected.matrix.postTranslate(x - lastX, y - lastY);
			} else if (mode == ZOOM) {
				// The scale is the ratio of the finger's distances from the centre: moving from 40
				// px to 60 px away gives 1.5.
				float scale = (float) (Math.hypot(x - center[0], y - center[1]) / Math.hypot(lastX - center[0], lastY - center[1]));
				selected.matrix.postScale(scale, scale, center[0], center[1]);
			} else {
				// This is the change of angle about the centre. Moving from (centre + 40, centre)
				// to (centre, centre + 40) is +90 degrees, which turns the sticker clockwise on a
				// y-down screen.
				double turn = Math.atan2(y - center[1], x - center[0]) - Math.atan2(lastY - center[1], lastX - center[0]);
				selected.matrix.postRotate((float) Math.toDegrees(turn), center[0], center[1]);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mode = NONE;
			break;
		}
		// These are stored after every event, so the next move measures only the step since this
		// one.
		lastX = x;
		lastY = y;
		invalidate();
		return true;
	}

	private Sticker stickerAt(float x, float y) {
		for (int i = stickers.size() - 1; i >= 0; i--) {
			if (stickers.get(i).contains(x, y)) {
				return stickers.get(i);
			}
		}
		return null;
	}

	private static class Sticker {
		final Bitmap bitmap;
		final Matrix matrix = new Matrix();

		Sticker(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		/** The top left, top right and bottom right corners on the layout, as x, y pairs. */
		float[] corners() {
			float[] points = { 0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight() };
			matrix.mapPoints(points);
			return points;
		}

		float[] center() {
			float[] point = { bitmap.getWidth() / 2f, bitmap.getHeight() / 2f };
			matrix.mapPoints(point);
			return point;
		}

		boolean contains(float x, float y) {
			// The touch is mapped back into the bitmap's own coordinates, so a turned or scaled
			// sticker is hit on its real outline.
			Matrix inverse = new Matrix();
			matrix.invert(inverse);
			float[] point = { x, y };
			inverse.mapPoints(point);
			return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
		}
	}
}
