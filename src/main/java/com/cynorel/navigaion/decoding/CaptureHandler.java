package com.cynorel.navigaion.decoding;

import android.app.DownloadManager;
import android.os.Handler;
import android.os.Message;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.activity.SttmCaptureActivity;
import com.cynorel.navigaion.camera.CameraManager;
import com.google.zxing.Result;

import java.util.Vector;

/**
 * Runs on the UI thread: starts the preview, asks for frames and focus, and passes a decoded
 * result to the capture screen. Decoding itself runs on the decode thread.
 */
public final class CaptureHandler extends Handler {
	private final SttmCaptureActivity activity;
	private final DecodeThread decodeThread;
	private State state;

	/**
	 * PREVIEW while scanning, SUCCESS after a decode, DONE after quit. Autofocus repeats only in
	 * PREVIEW.
	 */
	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	public CaptureHandler(SttmCaptureActivity activity, Vector decodeFormats,
			String characterSet, DownloadManager downloadManager) {
		this.activity = activity;
		// getHandler blocks until the decode thread has created its handler, so the frame request
		// below never gets a null handler.
		decodeThread = new DecodeThread(activity, decodeFormats, characterSet);
		decodeThread.start();
		state = State.PREVIEW;
		CameraManager.get().startPreview();
		CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
		CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
		activity.drawViewfinder();
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.auto_focus) {
			// Focus again while scanning, until a code has been decoded.
			if (state == State.PREVIEW) {
				CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
			}
		} else if (message.what == R.id.decode_succeeded) {
			state = State.SUCCESS;
			activity.handleDecode((Result) message.obj);
		} else if (message.what == R.id.decode_failed) {
			// No code in this frame: ask for the next one.
			state = State.PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
		}
	}

	public void quit() {
		state = State.DONE;
		CameraManager.get().stopPreview();
		// This message makes the decode thread quit its looper. join waits at most 500 ms, and an
		// interrupt is ignored.
		Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
		try {
			decodeThread.join(500L);
		} catch (InterruptedException e) {
		}
		// Results posted before the thread stopped are dropped, so none reach the activity after
		// quit.
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
	}
}
