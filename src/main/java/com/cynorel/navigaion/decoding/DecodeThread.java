/*
 * Builds decode hints from the optional format list and character set. On start it prepares a
 * looper, creates the DecodeHandler on it and then releases a latch. getHandler blocks on that
 * latch, so a caller right after start() waits instead of reading a handler that is not yet set.
 */
package com.cynorel.navigaion.decoding;

import android.os.Handler;
import android.os.Looper;

import com.cynorel.navigaion.activity.SttmCaptureActivity;
import com.google.zxing.DecodeHintType;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * The thread that decodes preview frames; its handler exists once the thread runs.
 */
final class DecodeThread extends Thread {
	private final SttmCaptureActivity activity;
	private final Hashtable<DecodeHintType, Object> hints;
	private Handler handler;
	private final CountDownLatch handlerInitLatch = new CountDownLatch(1);

	DecodeThread(SttmCaptureActivity activity, Vector decodeFormats, String characterSet) {
		this.activity = activity;
		hints = new Hashtable<DecodeHintType, Object>();
		// No formats given: the reader tries every format it knows.
		if (decodeFormats != null && !decodeFormats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
	}

	Handler getHandler() {
		try {
			handlerInitLatch.await();
		} catch (InterruptedException e) {
		}
		return handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		handler = new DecodeHandler(activity, hints);
		// The countdown comes only after the handler is assigned, so a caller released from await
		// sees the handler.
		handlerInitLatch.countDown();
		Looper.loop();
	}
}
