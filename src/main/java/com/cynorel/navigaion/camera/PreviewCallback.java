/*
 * Keeps the handler and message code set by CameraManager.requestPreviewFrame. When the camera
 * delivers a frame, it sends the frame bytes to that handler with the camera resolution as width
 * and height.
 */
package com.cynorel.navigaion.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

/**
 * Passes one preview frame to the handler that asked for it.
 */
final class PreviewCallback implements Camera.PreviewCallback {
	private final CameraManager manager;
	private Handler previewHandler;
	private int previewMessage;

	PreviewCallback(CameraManager manager) {
		this.manager = manager;
	}

	void setHandler(Handler previewHandler, int previewMessage) {
		this.previewHandler = previewHandler;
		this.previewMessage = previewMessage;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Point cameraResolution = manager.getCameraResolution();
		if (previewHandler != null) {
			previewHandler.obtainMessage(previewMessage, cameraResolution.x,
					cameraResolution.y, data).sendToTarget();
			// Clearing the handler makes each request one-shot, so later frames are dropped until
			// the next request.
			previewHandler = null;
		}
	}
}
