/*
 * Offers four sticker drawables and, unlike the other grids, returns the tapped sticker's drawable
 * id rather than its position.
 */
package com.valrelin.myfamilyphotolovelockscreen;

/**
 * The stickers; the chosen one's drawable id goes back in "res".
 */
public class StickerListActivity extends DrawableGridActivity {
	private int[] stickerIds;

	@Override
	protected int[] drawableIds() {
		stickerIds = numberedDrawables("sticker", 4);
		return stickerIds;
	}

	@Override
	protected int resultFor(int position) {
		// stickerIds is filled by drawableIds, which onCreate calls before any tap can reach this
		// method.
		return stickerIds[position];
	}
}
