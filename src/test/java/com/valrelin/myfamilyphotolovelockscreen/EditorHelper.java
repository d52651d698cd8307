/*
 * Test helpers that reach the editor the way a user does. They make a JPEG, pick it from the
 * launcher and let the editor load it. They then tap choosers, drag fingers and draw views into
 * bitmaps so that tests can check pixels. waitUntil idles the main looper and polls, for results
 * that arrive after a step has returned.
 */
package com.valrelin.myfamilyphotolovelockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** Drives the app as its user does, from the launcher, on photos that the tests make. */
final class EditorHelper {
	private EditorHelper() {
	}

	/** A JPEG, red on its left half and blue on its right, with the given EXIF orientation. */
	static File photo(int width, int height, int orientation) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.RED);
		Paint paint = new Paint();
		paint.setColor(Color.BLUE);
		canvas.drawRect(width / 2, 0, width, height, paint);
		File file = File.createTempFile("photo", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		ExifInterface exif = new ExifInterface(file.getPath());
		// Orientation 6 asks viewers to turn the image a quarter clockwise, which puts the red
		// left half on top.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
		exif.saveAttributes();
		return file;
	}

	/** Starts the launcher, taps its button and answers the gallery with the file. */
	static PhotoPickerActivity pick(File file, int resultCode) {
		// After setup, the button is the only child of the FrameLayout that PhotoPickerActivity
		// sets as its content.
		PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class).setup().get();
		((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
		assertEquals("image/*", shadowOf(picker).getNextStartedActivity().getType());
		// receiveResult hands the file URI, with the given result code, to the picker's
		// onActivityResult as the gallery's answer.
		shadowOf(picker).receiveResult(gallery.intent, resultCode, new Intent().setData(Uri.fromFile(file)));
		return picker;
	}

	/** Picks the file from the launcher and opens the editor that it starts, once the photo is loaded. */
	static OneGrid open(File file) throws Exception {
		final OneGrid editor = Robolectric.buildActivity(OneGrid.class,
				shadowOf(pick(file, Activity.RESULT_OK)).getNextStartedActivity()).setup().get();
		// The photo has loaded once the masked frame layout has a child. A file that cannot be
		// decoded finishes the editor instead, which also ends the wait.
		waitUntil(() -> ((ViewGroup) editor.findViewById(R.id.one_maskedframelayout1)).getChildCount() > 0 || editor.isFinishing());
		return editor;
	}

	/** Opens the editor, on design 1, on a 400x200 photo turned by EXIF orientation 6 (red above, blue below once upright). */
	static OneGrid openOnTurnedPhoto() throws Exception {
		// frameIndex is static, so it is reset to index 0 to open on the first design whatever was
		// stored there before.
		AppConfig.frameIndex = 0;
		return open(photo(400, 200, 6));
	}

	/** Runs the main looper until the background work has led to the condition. */
	static void waitUntil(Callable<Boolean> condition) throws Exception {
		// Up to 500 rounds with a 10 ms sleep each, about five seconds plus the work itself,
		// before the wait fails.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		assertTrue("timed out", false);
	}

	/** Taps the editor's button, then the item at position in the chooser it opens, and hands the result back. */
	static Intent choose(OneGrid editor, int buttonId, Class<? extends Activity> chooserClass, int position) {
		editor.findViewById(buttonId).performClick();
		ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(chooserClass.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
		Activity chooser = Robolectric.buildActivity(chooserClass, request.intent).setup().get();
		// A negative position presses Back, so the chooser ends with no result intent and the
		// method returns null.
		if (position < 0) {
			chooser.onBackPressed();
		} else {
			GridView grid = (GridView) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
			// getChildAt counts only the children that are laid out, so position must be an item
			// the grid has already laid out.
			grid.performItemClick(grid.getChildAt(position), position, position);
		}
		// The chooser's result code and intent go to the editor's onActivityResult, and the looper
		// is idled so that work posted in response runs.
		shadowOf(editor).receiveResult(request.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(chooser).getResultIntent();
	}

	static Bitmap draw(View view) {
		// The view must be laid out with a nonzero size, because createBitmap rejects zero.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** A touch event whose fingers have the ids firstId, firstId + 1, ... and stand at the x, y pairs. */
	static MotionEvent touch(int action, int firstId, float... xy) {
		// Values come in x, y pairs: touch(ACTION_MOVE, 1, 210, 205) makes one finger with id 1 at
		// (210, 205), and an odd trailing value is dropped.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = firstId + i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** Drags one finger from (x0, y0) to (x1, y1) over the view; returns whether the view took the touch. */
	static boolean drag(View view, float x0, float y0, float x1, float y1) {
		// Only the result of ACTION_DOWN is returned; the move and the up are sent either way.
		boolean taken = view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, x0, y0));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, x1, y1));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 0, x1, y1));
		return taken;
	}

	/** Whether the colour is near the expected one in every channel. */
	static boolean near(int expected, int actual) {
		// Each channel may differ by less than 40, and alpha is not compared, which absorbs JPEG
		// error and bitmap filtering.
		return Math.abs(Color.red(expected) - Color.red(actual)) < 40 && Math.abs(Color.green(expected) - Color.green(actual)) < 40
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
	}
}
