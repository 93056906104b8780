/*
 * Runs on the decode thread's looper. A decode message carries a preview frame's bytes and size.
 * The frame is cropped to the scan frame through CameraManager, or kept whole when no frame
 * exists, then binarised and read with the hinted MultiFormatReader. The outcome goes back to the
 * activity's capture handler as decode_succeeded with the Result, or as decode_failed. A quit
 * message stops the looper, ending the thread.
 */
package com.cynorel.navigaion.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.activity.SttmCaptureActivity;
import com.cynorel.navigaion.camera.CameraManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;

/**
 * Decodes one preview frame per message on the decode thread and reports to the capture handler.
 */
final class DecodeHandler extends Handler {
	private final SttmCaptureActivity activity;
	private final MultiFormatReader multiFormatReader;

	DecodeHandler(SttmCaptureActivity activity, Hashtable<DecodeHintType, Object> hints) {
		this.activity = activity;
		multiFormatReader = new MultiFormatReader();
		multiFormatReader.setHints(hints);
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.decode) {
			decode((byte[]) message.obj, message.arg1, message.arg2);
		} else if (message.what == R.id.quit) {
			// Stopping this looper lets DecodeThread.run return, which CaptureHandler.quit waits
			// for with join.
			Looper.myLooper().quit();
		}
	}

	private void decode(byte[] data, int width, int height) {
		Result rawResult = null;
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(CameraManager.get()
				.buildLuminanceSource(data, width, height)));
		try {
			rawResult = multiFormatReader.decodeWithState(bitmap);
		} catch (ReaderException re) {
		} finally {
			// Reset runs after every attempt, found or not, so no reader state carries into the
			// next frame.
			multiFormatReader.reset();
		}
		Handler captureHandler = activity.getHandler();
		// With no capture handler, the outcome is dropped.
		if (captureHandler == null) {
			return;
		}
		if (rawResult != null) {
			Message.obtain(captureHandler, R.id.decode_succeeded, rawResult).sendToTarget();
		} else {
			Message.obtain(captureHandler, R.id.decode_failed).sendToTarget();
		}
	}
}
