/*
 * Applies an icon bitmap that finished loading to the game detail screen's icon view.
 */
package com.cynorel.navigaion.activity;

import android.graphics.Bitmap;

import com.cynorel.navigaion.downutil.BitmapLoadCallback;

final class GameIconCallback implements BitmapLoadCallback {
	final SttmGameDescrible activity;

	GameIconCallback(SttmGameDescrible activity) {
		super();
		this.activity = activity;
	}

	public final void onBitmapLoaded(Bitmap bitmap,String url) {
		// The icon view's tag holds the URL it currently wants, so a bitmap that arrives for an
		// earlier URL is dropped, and a null bitmap keeps the current image.
		if(url.equals(activity.iconImage.getTag().toString())){
			if (bitmap != null) {
				activity.iconImage.setImageBitmap(bitmap);
			}
		}
	}
}
