/*
 * Load callback with an empty body, so a bitmap that arrives later changes nothing.
 */
package com.cynorel.navigaion.activity;

import android.graphics.Bitmap;

import com.cynorel.navigaion.downutil.BitmapLoadCallback;

final class EmptyImageCallback implements BitmapLoadCallback {
	final SkinOnlineItemClickListener owner;

	EmptyImageCallback(
			SkinOnlineItemClickListener skinonlineitemclicklistener) {
		owner = skinonlineitemclicklistener;
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap, String s) {
	}
}
