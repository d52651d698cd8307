/*
 * Static values that one screen sets and a later one reads, plus fixed strings for titles, saving
 * and sharing; nothing here is persisted, so the values last only while the process lives.
 */
package com.valrelin.myfamilyphotolovelockscreen;

import android.graphics.Bitmap;

/**
 * Values that the app's screens share.
 */
public class AppConfig {
	/** Path of the photo being edited: the copy that PhotoPickerActivity makes of the picked one. */
	public static String SOURCE_IMAGE;
	/** Index of the chosen design (mask and frame), 0..14. */
	public static int frameIndex = 0;
	/** Path of the last saved picture. */
	public static String saveimagename;
	/** The last text rendered for a sticker. */
	public static Bitmap textBitmap;
	/** Font of the toolbar title, in assets. */
	public static final String FONT_NAME = "Happy Holly.ttf";
	/** Folder under the external storage that saved pictures go to. */
	public static final String SAVE_DIRECTORY = "MyFamilyPhotoFrames";
	/**
	 * The share text that the editor sends is this message followed directly by RATEUSLINK, with
	 * nothing between them.
	 */
	public static final String SHAREMSG = "Put your family photos in lovely frames with this app: ";
	public static final String RATEUSLINK = "https://play.google.com/store/apps/details?id=com.valrelin.myfamilyphotolovelockscreen";
	public static final String MOREAPPSURL = "https://play.google.com/store/search?q=com.valrelin&c=apps";
}
