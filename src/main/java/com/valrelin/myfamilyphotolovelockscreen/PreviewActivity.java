/*
 * Displays, in a plain ImageView filling the screen, the picture decoded from the file path passed
 * in the "videourl" extra.
 */
package com.valrelin.myfamilyphotolovelockscreen;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the saved picture whose path is the "videourl" extra.
 */
public class PreviewActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView imageView = new ImageView(this);
		// decodeFile gives null for a missing or undecodable file.
		imageView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("videourl")));
		setContentView(imageView);
	}
}
