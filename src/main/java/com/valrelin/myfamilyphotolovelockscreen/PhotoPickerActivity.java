/*
 * Shows one centred button that asks for any image with ACTION_GET_CONTENT. When a picked image
 * comes back, its bytes are copied to a private file, AppConfig.SOURCE_IMAGE is pointed at that
 * file and OneGrid is started. A cancelled pick or a failed read leaves the stored path as it was.
 */
package com.valrelin.myfamilyphotolovelockscreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Launcher screen: the user picks a photo from the gallery and the editor opens on a copy of it.
 */
public class PhotoPickerActivity extends Activity {
	private static final int PICK_IMAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button pickButton = new Button(this);
		pickButton.setText("Pick a photo");
		pickButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, PICK_IMAGE);
			}
		});
		FrameLayout root = new FrameLayout(this);
		root.addView(pickButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(root);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, another request code or a result without a URI is ignored without any
		// message.
		if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		// OneGrid reads a file path, so the picked content is copied whole, EXIF data included.
		File copy = new File(getFilesDir(), "source_image");
		// The file name is always the same, so each pick overwrites the previous copy.
		try (InputStream in = getContentResolver().openInputStream(data.getData());
				OutputStream out = new FileOutputStream(copy)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			// On a read or write error the user sees a toast and stays on this screen; the editor
			// is not started.
			Toast.makeText(this, "Unable to read the photo", Toast.LENGTH_SHORT).show();
			return;
		}
		// The path is set only after the copy has finished, so OneGrid reads a complete file.
		AppConfig.SOURCE_IMAGE = copy.getPath();
		startActivity(new Intent(this, OneGrid.class));
	}
}
