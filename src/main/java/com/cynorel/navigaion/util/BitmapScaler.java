package com.cynorel.navigaion.util;

import android.graphics.Bitmap;

/**
 * Scales a bitmap to a given size (the home icons are scaled to the default icon's size).
 */
public final class BitmapScaler {
	public static Bitmap scale(Bitmap bitmap, int width, int height) {
		// A null bitmap gives null instead of reaching createScaledBitmap.
		if (bitmap == null)
			return null;
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
