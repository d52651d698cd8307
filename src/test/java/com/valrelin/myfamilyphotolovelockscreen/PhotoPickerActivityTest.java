/*
 * Checks what PhotoPickerActivity does with a pick result under Robolectric. An OK result gets the
 * photo copied byte for byte to AppConfig.SOURCE_IMAGE and OneGrid started. A cancelled result
 * starts nothing, leaves SOURCE_IMAGE as it was and keeps the picker open.
 */
package com.valrelin.myfamilyphotolovelockscreen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

/**
 * Native graphics mode makes Robolectric work with real bitmap pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPickerActivityTest {

	@Test
	public void pickedPhotoIsCopiedWholeAndOpensTheEditor() throws Exception {
		File photo = EditorHelper.photo(40, 20, 6);
		PhotoPickerActivity picker = EditorHelper.pick(photo, Activity.RESULT_OK);
		Intent editor = shadowOf(picker).getNextStartedActivity();
		assertEquals(OneGrid.class.getName(), editor.getComponent().getClassName());
		// Comparing every byte means any re-encoding, scaling or cut-off copy fails the test.
		assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(AppConfig.SOURCE_IMAGE).toPath()));
	}

	@Test
	public void cancelledPickLeavesTheLauncherAsItWas() throws Exception {
		// SOURCE_IMAGE is a static shared by all tests, so it is cleared first; a path left by the
		// other test would otherwise hide a write by the cancelled pick.
		AppConfig.SOURCE_IMAGE = null;
		PhotoPickerActivity picker = EditorHelper.pick(EditorHelper.photo(40, 20, 1), Activity.RESULT_CANCELED);
		assertNull(shadowOf(picker).getNextStartedActivity());
		assertNull(AppConfig.SOURCE_IMAGE);
		assertFalse(picker.isFinishing());
	}
}
