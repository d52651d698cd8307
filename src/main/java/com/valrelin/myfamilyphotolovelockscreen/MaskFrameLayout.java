/*
 * Clips its children to a mask drawable. dispatchDraw draws the children into an offscreen layer
 * and then paints a cached, view-sized bitmap of the mask over it with DST_IN, which scales each
 * child pixel by the mask's alpha at that point. Setting a new mask drops the cache.
 */
package com.valrelin.myfamilyphotolovelockscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose children show only where its mask drawable is opaque.
 */
public class MaskFrameLayout extends FrameLayout {
	private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Drawable mDrawableMask;
	private Bitmap maskBitmap;

	public MaskFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}

	public void setmDrawableMask(Drawable drawableMask) {
		mDrawableMask = drawableMask;
		// Dropping the bitmap makes the next getMaskBitmap draw the new drawable.
		maskBitmap = null;
		invalidate();
	}

	/**
	 * The mask drawn at this view's size, so that it is indexed with view coordinates.
	 */
	public Bitmap getMaskBitmap() {
		// The bitmap is rebuilt whenever the view's size changes. A mask must already be set and
		// the view must have a nonzero size, because createBitmap rejects zero.
		if (maskBitmap == null || maskBitmap.getWidth() != getWidth() || maskBitmap.getHeight() != getHeight()) {
			maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			mDrawableMask.setBounds(0, 0, getWidth(), getHeight());
			mDrawableMask.draw(new Canvas(maskBitmap));
		}
		return maskBitmap;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (mDrawableMask == null || getWidth() == 0 || getHeight() == 0) {
			super.dispatchDraw(canvas);
			return;
		}
		// The children are drawn into a layer, which the mask then keeps only where it is opaque.
		int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
		// Drawing into the layer rather than straight onto the canvas keeps DST_IN from erasing
		// whatever lies behind this view.
		super.dispatchDraw(canvas);
		canvas.drawBitmap(getMaskBitmap(), 0, 0, maskPaint);
		canvas.restoreToCount(layer);
	}
}
