/*
 * Wraps a bitmap in Universal Image Loader's round drawable, passing a null stroke colour and zero
 * stroke width.
 */
package com.drateren.wiget;

import android.graphics.Bitmap;

/**
 * Round drawable of a bitmap: Universal Image Loader's CircleDrawable without stroke.
 */
public class CircleDrawable extends com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer.CircleDrawable {

	public CircleDrawable(Bitmap bitmap) {
		super(bitmap, null, 0);
	}
}
