/*
 * Hands a bitmap loaded off the main thread to the callback, together with the URL it was
 * requested for, and then clears the loader's enabled flag. The bitmap arrives in the message
 * object and may be null.
 */
package com.cynorel.navigaion.downutil;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class BitmapHandler extends Handler {
	private final BitmapLoadCallback listener;
	private final String key;
	final BitmapLoader owner;

	/**
	 * Creates a new instance of BitmapHandler.
	 */

	BitmapHandler(BitmapLoader owner, BitmapLoadCallback listener, String url) {
		this.owner = owner;
		this.listener = listener;
		this.key = url;
	}

	@Override
	public final void handleMessage(Message msg) {
		this.listener.onBitmapLoaded((Bitmap) msg.obj, this.key);
		this.owner.enabled = false;
		return;
	}

}
