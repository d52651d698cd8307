/*
 * Drives OneGrid's Save button from end to end. The first test adds text and a sticker, saves,
 * checks the written PNG pixel by pixel and checks that PreviewActivity shows that same bitmap. It
 * then saves again to get a second file. The second test blocks the save folder and checks that a
 * failed save shows a toast, opens nothing and keeps the editor. The save helper clicks Save and
 * waits for the started activity, so saving may finish off the main thread.
 */
package com.valrelin.myfamilyphotolovelockscreen;

import static com.valrelin.myfamilyphotolovelockscreen.EditorHelper.choose;
import static com.valrelin.myfamilyphotolovelockscreen.EditorHelper.drag;
import static com.valrelin.myfamilyphotolovelockscreen.EditorHelper.near;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveTest {

	/**
	 * Polls with peek, which leaves the intent queued, then takes it with get, so each call
	 * returns the intent of its own save and the queue is empty for the next one.
	 */
	private static Intent save(final OneGrid editor) throws Exception {
		editor.findViewById(R.id.btnSave).performClick();
		EditorHelper.waitUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
		return shadowOf(editor).getNextStartedActivity();
	}

	@Test
	public void saveWritesTheComposedSquareAndThePreviewShowsIt() throws Exception {
		OneGrid editor = EditorHelper.openOnTurnedPhoto();
		editor.findViewById(R.id.BtnTxt).performClick();
		// Idling the main looper lets the posted dialog show before it is read as the latest
		// dialog.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialogEditText)).setText("Hi");
		((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling again runs what OK posted, so the text is on the layer before the sticker is
		// added.
		shadowOf(Looper.getMainLooper()).idle();
		choose(editor, R.id.BtnSticker, StickerListActivity.class, 2);
		drag(editor.findViewById(R.id.sticker_layout), 160, 160, 160, 240);

		Intent preview = save(editor);
		assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
		assertTrue(editor.isFinishing());
		File saved = new File(preview.getStringExtra("videourl"));
		// The file goes straight into the save folder under external storage, with no subfolder.
		assertEquals(new File(Environment.getExternalStorageDirectory(), AppConfig.SAVE_DIRECTORY), saved.getParentFile());
		// The media scanner must have been given the saved path.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));

		Bitmap png = BitmapFactory.decodeFile(saved.getPath());
		// The saved picture is the 320 px square the editor composes.
		assertEquals(320, png.getWidth());
		assertEquals(320, png.getHeight());
		assertTrue(near(BitmapFactory.decodeResource(editor.getResources(), R.drawable.love1grid_1).getPixel(2, 50), png.getPixel(3, 160)));
		assertTrue(near(BitmapFactory.decodeResource(editor.getResources(), R.drawable.gradiantbig1).getPixel(0, 0), png.getPixel(160, 28)));
		assertTrue(near(Color.RED, png.getPixel(120, 100)));
		assertTrue(near(Color.rgb(123, 31, 162), png.getPixel(160, 240)));
		// Where the sticker's rotate handle was, the photo shows.
		assertTrue(near(Color.BLUE, png.getPixel(200, 200)));
		// Counts dark pixels in the 80×40 band around the picture's middle, where the text sits;
		// more than 20 means the text was drawn into the PNG.
		int dark = 0;
		for (int y = 140; y < 180; y++) {
			for (int x = 120; x < 200; x++) {
				dark += Color.red(png.getPixel(x, y)) < 100 && Color.blue(png.getPixel(x, y)) < 100 ? 1 : 0;
			}
		}
		assertTrue("the text shows", dark > 20);

		// The preview is built from the same intent, and the first child of its content view is
		// taken as the ImageView.
		ImageView shown = (ImageView) ((android.view.ViewGroup) Robolectric.buildActivity(PreviewActivity.class, preview).setup().get()
				.findViewById(android.R.id.content)).getChildAt(0);
		// sameAs compares the pixels, so the preview must show exactly the saved image.
		assertTrue(((BitmapDrawable) shown.getDrawable()).getBitmap().sameAs(png));

		// A second save on the same editor must give a new path and keep the first file, so saves
		// never overwrite each other.
		String second = save(editor).getStringExtra("videourl");
		assertNotEquals(saved.getPath(), second);
		assertTrue(saved.exists() && new File(second).exists());
	}

	@Test
	public void aSaveThatCannotWriteOpensNoPreview() throws Exception {
		OneGrid editor = EditorHelper.openOnTurnedPhoto();
		// A plain file where the save folder goes, so the PNG cannot be written.
		assertTrue(new File(Environment.getExternalStorageDirectory(), AppConfig.SAVE_DIRECTORY).createNewFile());
		editor.findViewById(R.id.btnSave).performClick();
		// Right after the click, the latest dialog is the save's progress dialog. With no activity
		// start to wait for, its closing marks the end of the save.
		final Dialog progress = ShadowDialog.getLatestDialog();
		EditorHelper.waitUntil(() -> !progress.isShowing());
		assertNull(shadowOf(editor).getNextStartedActivity());
		assertFalse(editor.isFinishing());
		assertEquals("Unable to save image", ShadowToast.getTextOfLatestToast());
	}
}
