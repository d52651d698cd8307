/*
 * Checks the editor end to end on one turned photo: how it is loaded, masked, framed and set on a
 * background. It checks that fingers move and turn the photo only inside the mask, and that the
 * design and background choosers change the picture. It also checks that the menu and Back lead to
 * the expected places. Each test starts from a freshly opened editor on the first design.
 */
package com.valrelin.myfamilyphotolovelockscreen;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_POINTER_DOWN;
import static android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT;
import static android.view.MotionEvent.ACTION_POINTER_UP;
import static android.view.MotionEvent.ACTION_UP;
import static com.valrelin.myfamilyphotolovelockscreen.EditorHelper.choose;
import static com.valrelin.myfamilyphotolovelockscreen.EditorHelper.draw;
import static com.valrelin.myfamilyphotolovelockscreen.EditorHelper.drag;
import static com.valrelin.myfamilyphotolovelockscreen.EditorHelper.near;
import static com.valrelin.myfamilyphotolovelockscreen.EditorHelper.open;
import static com.valrelin.myfamilyphotolovelockscreen.EditorHelper.photo;
import static com.valrelin.myfamilyphotolovelockscreen.EditorHelper.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * The editor on a 400x200 photo with EXIF orientation 6: upright it is 160x320 on the 320 px
 * square, red above and blue below, centred; mask 1 is a circle of radius 128 in the middle.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OneGridTest {
	private OneGrid editor;
	private ViewGroup picture;

	@Before
	public void openEditor() throws Exception {
		editor = EditorHelper.openOnTurnedPhoto();
		picture = editor.findViewById(R.id.mainframelayout);
	}

	private int colourOf(int drawableId, int x, int y) {
		// The colour is read from the resource itself, so the checks hold whatever the artwork
		// looks like.
		return BitmapFactory.decodeResource(editor.getResources(), drawableId).getPixel(x, y);
	}

	@Test
	public void photoLoadsUprightScaledAndCutByMaskInFrameOnBackground() {
		assertEquals("Use fingers to adjust image",
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.texttoast)).getText().toString());
		Bitmap shown = draw(picture);
		// The photo spans x 80..240: 400x200 turned is 200x400, which is scaled by 0.8 to fill the
		// 320 px height.
		assertTrue(near(Color.RED, shown.getPixel(160, 100)));
		assertTrue(near(Color.BLUE, shown.getPixel(160, 220)));
		// (90, 100) lies 92 px from the centre, inside the circle and just inside the photo's left
		// edge.
		assertTrue(near(Color.RED, shown.getPixel(90, 100)));
		int background = colourOf(R.drawable.gradiantbig1, 0, 0);
		// (70, 100) is inside the circle but left of the photo, so the background shows; (160, 28)
		// is 132 px from the centre, outside the mask.
		assertTrue(near(background, shown.getPixel(70, 100)));
		assertTrue(near(background, shown.getPixel(160, 28)));
		// (3, 160) sits on the frame at the left edge and is compared with the frame drawable's
		// own pixel at (2, 50).
		assertTrue(near(colourOf(R.drawable.love1grid_1, 2, 50), shown.getPixel(3, 160)));
	}

	@Test
	public void fileThatDoesNotDecodeClosesTheEditor() throws Exception {
		File notAnImage = File.createTempFile("notes", ".jpg");
		Files.write(notAnImage.toPath(), "not a picture".getBytes());
		// The text bytes cannot be decoded, so open's wait ends when the editor is finishing.
		OneGrid failed = open(notAnImage);
		assertEquals("Image format not supported", ShadowToast.getTextOfLatestToast());
		assertTrue(failed.isFinishing());
	}

	@Test
	public void fingersDragAndTurnThePhotoWhereTheMaskIsOpaque() throws Exception {
		assertFalse(near(Color.RED, draw(picture).getPixel(255, 100)));
		// (160, 28) is outside the mask, so the picture does not take the touch.
		assertFalse(drag(picture, 160, 28, 200, 60));
		// A drag from the centre moves the photo 30 px right, to x 110..270. (255, 100) is then
		// red, 112 px from the centre, and (100, 100) now lies left of the photo.
		assertTrue(drag(picture, 160, 160, 190, 160));
		Bitmap dragged = draw(picture);
		assertTrue(near(Color.RED, dragged.getPixel(255, 100)));
		assertFalse(near(Color.RED, dragged.getPixel(100, 100)));

		// Two fingers either side of the photo's centre (190, 160) turn a quarter clockwise.
		picture.dispatchTouchEvent(touch(ACTION_DOWN, 0, 140, 160));
		// The action's pointer index 1 adds the second finger. Both fingers then swing about (190,
		// 160) from a horizontal line to a vertical one, a vector going from (100, 0) to (0, 100).
		picture.dispatchTouchEvent(touch(ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, 0, 140, 160, 240, 160));
		picture.dispatchTouchEvent(touch(ACTION_MOVE, 0, 190, 110, 190, 210));
		picture.dispatchTouchEvent(touch(ACTION_POINTER_UP | 1 << ACTION_POINTER_INDEX_SHIFT, 0, 190, 110, 190, 210));
		picture.dispatchTouchEvent(touch(ACTION_UP, 0, 190, 110));
		Bitmap turned = draw(picture);
		// Turned a quarter clockwise, the red top moves to the right, and the photo now spans x
		// 30..350 and y 80..240.
		assertTrue(near(Color.RED, turned.getPixel(250, 160)));
		assertTrue(near(Color.BLUE, turned.getPixel(130, 160)));
	}

	@Test
	public void chosenDesignReloadsThePhotoInItsMaskAndFrame() throws Exception {
		// Back yields no result intent and leaves the picture as it was: (85, 80) is red, about
		// 110 px from the centre.
		assertNull(choose(editor, R.id.btnPIPFrame, OneGridFrameSelectorListActivity.class, -1));
		assertTrue(near(Color.RED, draw(picture).getPixel(85, 80)));

		final View loaded = ((ViewGroup) editor.findViewById(R.id.one_maskedframelayout1)).getChildAt(0);
		// Position 4 comes back as index 4, the fifth design. The editor replaces the loaded view,
		// so the wait compares against the old child.
		assertEquals(4, choose(editor, R.id.btnPIPFrame, OneGridFrameSelectorListActivity.class, 4).getIntExtra("res", -1));
		EditorHelper.waitUntil(() -> ((ViewGroup) editor.findViewById(R.id.one_maskedframelayout1)).getChildAt(0) != loaded);
		Bitmap shown = draw(picture);
		// Mask 5 is an upright ellipse 180 px wide: this corner of the photo is now outside it.
		assertTrue(near(colourOf(R.drawable.gradiantbig1, 0, 0), shown.getPixel(85, 80)));
		assertTrue(near(Color.RED, shown.getPixel(160, 40)));
		assertTrue(near(colourOf(R.drawable.love1grid_5, 2, 50), shown.getPixel(3, 160)));
	}

	@Test
	public void chosenBackgroundShowsBehindThePhoto() {
		assertNull(choose(editor, R.id.btnBackground, BackgroundSelectorListActivity.class, -1));
		// Position 6 picks gradiantbig7, because the drawable names are 1-based.
		choose(editor, R.id.btnBackground, BackgroundSelectorListActivity.class, 6);
		Bitmap shown = draw(picture);
		assertTrue(near(colourOf(R.drawable.gradiantbig7, 0, 0), shown.getPixel(160, 28)));
		assertTrue(near(Color.RED, shown.getPixel(160, 100)));
	}

	@Test
	public void menuSharesTheAppAndOpensItsStoreLinks() {
		shadowOf(editor).clickMenuItem(R.id.shareapp);
		Intent share = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals(AppConfig.SHAREMSG + AppConfig.RATEUSLINK, share.getStringExtra(Intent.EXTRA_TEXT));
		shadowOf(editor).clickMenuItem(R.id.moreapp);
		assertEquals(Uri.parse(AppConfig.MOREAPPSURL), shadowOf(editor).getNextStartedActivity().getData());
		shadowOf(editor).clickMenuItem(R.id.rateus);
		assertEquals(Uri.parse(AppConfig.RATEUSLINK), shadowOf(editor).getNextStartedActivity().getData());

		// With activity checks on, startActivity throws ActivityNotFoundException for an intent
		// that no activity resolves, and the editor answers with this toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(editor).clickMenuItem(R.id.rateus);
		assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backAndUpReturnToThePhotoPicker() throws Exception {
		editor.onBackPressed();
		// The first editor has already finished after Back, so Up is tried on a second one.
		OneGrid second = open(photo(400, 200, 6));
		shadowOf(second).clickMenuItem(android.R.id.home);
		for (OneGrid left : new OneGrid[] { editor, second }) {
			Intent back = shadowOf(left).getNextStartedActivity();
			assertEquals(PhotoPickerActivity.class.getName(), back.getComponent().getClassName());
			// Only the CLEAR_TOP bit is compared, so other flags on the intent do not matter.
			assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
			assertTrue(left.isFinishing());
		}
	}
}
