package com.valrelin.myfamilyphotolovelockscreen;

import static com.valrelin.myfamilyphotolovelockscreen.EditorHelper.choose;
import static com.valrelin.myfamilyphotolovelockscreen.EditorHelper.draw;
import static com.valrelin.myfamilyphotolovelockscreen.EditorHelper.drag;
import static com.valrelin.myfamilyphotolovelockscreen.EditorHelper.near;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valrelin.myfamilyphotolovelockscreen.sticker.StickerLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Stickers are 80 px square and come in the middle of the 320 px picture, at 120..200. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerAndTextTest {
	private static final int PURPLE = Color.rgb(123, 31, 162);
	private static final int YELLOW = Color.rgb(251, 192, 45);

	/**
	 * Set again before every test, so each test starts on a freshly opened editor with an empty
	 * sticker layer.
	 */
	private OneGrid editor;
	private StickerLayout stickers;

	@Before
	public void openEditor() throws Exception {
		editor = EditorHelper.openOnTurnedPhoto();
		stickers = editor.findViewById(R.id.sticker_layout);
	}

	@Test
	public void stickersAreAddedDraggedZoomedTurnedAndRemovedThroughTheirHandles() {
		// choose returns the intent the list sends back; index 2 carries sticker3 under "res".
		assertEquals(R.drawable.sticker3, choose(editor, R.id.BtnSticker, StickerListActivity.class, 2).getIntExtra("res", 0));
		// Yellow, added second, lies over purple at the centre 160,160.
		choose(editor, R.id.BtnSticker, StickerListActivity.class, 0);
		assertTrue(near(YELLOW, draw(stickers).getPixel(160, 160)));

		// Dragging from the centre moves only the top (yellow) sticker, by −60,−60, to centre
		// 100,100. That uncovers purple at 160,160.
		drag(stickers, 160, 160, 100, 100);
		assertTrue(near(PURPLE, draw(stickers).getPixel(160, 160)));
		assertTrue(near(YELLOW, draw(stickers).getPixel(100, 100)));

		// The yellow sticker's zoom handle, at its bottom right corner, is dragged twice as far from its centre.
		assertFalse(near(YELLOW, draw(stickers).getPixel(100, 165)));
		// Yellow now spans 60..140, with its zoom handle at 140,140. Moving that handle to 180,180
		// takes its distance from the centre 100,100 from 56.57 to 113.14. The sticker doubles to
		// 160 px and spans 20..180, so 100,165 turns yellow.
		drag(stickers, 140, 140, 180, 180);
		assertTrue(near(YELLOW, draw(stickers).getPixel(100, 165)));

		// A tap selects the purple one; its rotate handle, top right, is swung an eighth turn clockwise.
		drag(stickers, 195, 195, 195, 195);
		assertFalse(near(PURPLE, draw(stickers).getPixel(198, 160)));
		// The rotate handle at 200,120 is 56.57 px from centre 160,160, up and to the right at
		// −45°. Moving it to 216.57,160 keeps that radius at 0°, a 45° clockwise turn. After the
		// turn, the corner reaches 216.57 on row 160, so 198,160 is well inside.
		drag(stickers, 200, 120, 216.57f, 160);
		assertTrue(near(PURPLE, draw(stickers).getPixel(198, 160)));

		// Its remove handle has turned with it, to straight above its centre.
		drag(stickers, 160, 103.43f, 160, 103.43f);
		Bitmap left = draw(stickers);
		// Only the selected purple sticker is removed; the yellow one stays where it was moved.
		assertFalse(near(PURPLE, left.getPixel(160, 160)));
		assertTrue(near(YELLOW, left.getPixel(100, 100)));

		// A touch on no sticker is left to the photo below.
		assertFalse(stickers.dispatchTouchEvent(EditorHelper.touch(MotionEvent.ACTION_DOWN, 0, 160, 250)));
		// The sticker layer declines the touch at 160,250, so the frame holding the photo must
		// take it and return true.
		assertTrue(((ViewGroup) editor.findViewById(R.id.mainframelayout))
				.dispatchTouchEvent(EditorHelper.touch(MotionEvent.ACTION_DOWN, 0, 160, 250)));
	}

	/**
	 * Idling lets the text dialog show before it is fetched as the latest dialog.
	 */
	private Dialog openTextDialog() {
		editor.findViewById(R.id.BtnTxt).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * The colour button opens a framework AlertDialog, unlike the text dialog, which is a support
	 * AlertDialog.
	 */
	private AlertDialog openColourPicker(Dialog textDialog) {
		textDialog.findViewById(R.id.color).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void textDialogAddsTheTextInTheChosenFontAndColourOnOkOnly() {
		Dialog dialog = openTextDialog();
		((EditText) dialog.findViewById(R.id.dialogEditText)).setText("Hi");
		((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After Cancel, the layer must match a blank transparent bitmap of its own size, so
		// nothing was added.
		assertTrue(draw(stickers).sameAs(Bitmap.createBitmap(stickers.getWidth(), stickers.getHeight(), Bitmap.Config.ARGB_8888)));

		dialog = openTextDialog();
		TextView preview = dialog.findViewById(R.id.text);
		((EditText) dialog.findViewById(R.id.dialogEditText)).setText("Hi");
		dialog.findViewById(R.id.tf3).performClick();
		assertEquals("Hi", preview.getText().toString());
		// The preview takes the very Typeface object of the tapped font button.
		assertSame(((Button) dialog.findViewById(R.id.tf3)).getTypeface(), preview.getTypeface());

		int colourBefore = preview.getCurrentTextColor();
		openColourPicker(dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Color Picker Closed", ShadowToast.getTextOfLatestToast());
		// Cancelling the picker shows a toast and leaves the preview colour as it was.
		assertEquals(colourBefore, preview.getCurrentTextColor());

		// Full saturation and brightness at the top right of the square, on the starting hue, red.
		AlertDialog picker = openColourPicker(dialog);
		// The saturation–brightness square of the ambilwarna picker, whose top right corner gives
		// full saturation and brightness.
		View square = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
		square.dispatchTouchEvent(EditorHelper.touch(MotionEvent.ACTION_DOWN, 0, square.getWidth(), 0));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// With the starting hue, OK passes pure red to the preview text.
		assertEquals(Color.RED, preview.getCurrentTextColor());

		((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// OK on the text dialog puts the red text onto the sticker layer.
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap shown = draw(stickers);
		// Counts pixels close to red and mostly opaque (alpha above 200) across the whole layer.
		// More than 30 shows the text was drawn in the chosen colour.
		int red = 0;
		for (int y = 0; y < shown.getHeight(); y++) {
			for (int x = 0; x < shown.getWidth(); x++) {
				red += near(Color.RED, shown.getPixel(x, y)) && Color.alpha(shown.getPixel(x, y)) > 200 ? 1 : 0;
			}
		}
		assertTrue(red > 30);
	}
}
