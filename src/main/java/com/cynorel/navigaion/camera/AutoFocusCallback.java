package com.cynorel.navigaion.camera;

import android.hardware.Camera;
import android.os.Handler;

/**
 * Tells the handler, after a pause, that focusing finished so that it can focus again.
 */
final class AutoFocusCallback implements Camera.AutoFocusCallback {
	/**
	 * 1.5 s delay before the handler hears the result, which spaces out repeated focus requests.
	 */
	private static final long AUTOFOCUS_INTERVAL_MS = 1500L;
	private Handler autoFocusHandler;
	private int autoFocusMessage;

	void setHandler(Handler autoFocusHandler, int autoFocusMessage) {
		this.autoFocusHandler = autoFocusHandler;
		this.autoFocusMessage = autoFocusMessage;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		if (autoFocusHandler != null) {
			// The message's obj is the boxed success flag.
			autoFocusHandler.sendMessageDelayed(
					autoFocusHandler.obtainMessage(autoFocusMessage, success), AUTOFOCUS_INTERVAL_MS);
			// Cleared after one message, so each request reports once; setHandler must be called
			// again for the next one.
			autoFocusHandler = null;
		}
	}
}
