/*
 * Callback that receives a loaded Bitmap together with a url string.
 */
package com.cynorel.navigaion.downutil;

import android.graphics.Bitmap;

/**
 * 图片加载回调
 */
public interface BitmapLoadCallback {

	
	public void onBitmapLoaded(Bitmap bitmap, String url);
}
