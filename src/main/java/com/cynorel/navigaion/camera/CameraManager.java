package com.cynorel.navigaion.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * Opens the camera on the preview surface and hands preview frames and autofocus results to the
 * decoding handlers. get() returns the instance made by the last init().
 */
public final class CameraManager {
	private static final int MIN_FRAME_WIDTH = 240;
	private static final int MIN_FRAME_HEIGHT = 240;
	private static final int MAX_FRAME_WIDTH = 480;
	private static final int MAX_FRAME_HEIGHT = 360;

	/**
	 * Set by init(); get() returns null until the first init().
	 */
	private static CameraManager cameraManager;

	private final Context context;
	Camera camera;
	private Point screenResolution;
	private Point cameraResolution;
	private Rect framingRect;
	private Rect framingRectInPreview;
	private boolean previewing;
	private final PreviewCallback previewCallback = new PreviewCallback(this);
	private final AutoFocusCallback autoFocusCallback = new AutoFocusCallback();

	/**
	 * Each capture screen starts with a fresh manager for its own context.
	 */
	public static void init(Context context) {
		// Only the application context is kept, so the manager holds no reference to the calling
		// activity.
		cameraManager = new CameraManager(context.getApplicationContext());
	}

	public static CameraManager get() {
		return cameraManager;
	}

	private CameraManager(Context context) {
		this.context = context;
	}

	/**
	 * Opens the camera and shows its preview on the holder; when the camera cannot be opened the
	 * "com.navigaion.camera.failed" broadcast is sent and an IOException thrown.
	 */
	public void openCamera(SurfaceHolder holder) throws IOException {
		// Does nothing if a camera is already open, so a second call keeps the first holder.
		if (camera == null) {
			try {
				camera = Camera.open();
			} catch (RuntimeException e) {
				// A RuntimeException from Camera.open() is handled like a null camera: the failure
				// broadcast and IOException follow.
				camera = null;
			}
			if (camera == null) {
				context.sendBroadcast(new Intent("com.navigaion.camera.failed"));
				throw new IOException("camera open failed");
			}
			camera.setPreviewDisplay(holder);
			Camera.Size size = camera.getParameters().getPreviewSize();
			cameraResolution = new Point(size.width, size.height);
			Display display = ((WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			screenResolution = new Point();
			display.getSize(screenResolution);
			// Both cached rectangles depend on the resolutions just read, so they are rebuilt on
			// next use.
			framingRect = null;
			framingRectInPreview = null;
		}
	}

	public void closeCamera() {
		if (camera != null) {
			camera.release();
			camera = null;
			// previewing is reset so that startPreview works again after the next openCamera.
			previewing = false;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			// The frame callback is removed before stopping, and both callbacks drop their
			// handlers, so no message arrives after the stop.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			previewCallback.setHandler(null, 0);
			autoFocusCallback.setHandler(null, 0);
			previewing = false;
		}
	}

	/**
	 * The next preview frame goes to the handler as message what, with the frame size in arg1
	 * and arg2 and the bytes in obj.
	 */
	public void requestPreviewFrame(Handler handler, int what) {
		if (camera != null && previewing) {
			previewCallback.setHandler(handler, what);
			// One-shot: each request delivers at most one frame.
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}

	public void requestAutoFocus(Handler handler, int what) {
		if (camera != null && previewing) {
			autoFocusCallback.setHandler(handler, what);
			camera.autoFocus(autoFocusCallback);
		}
	}

	Point getCameraResolution() {
		return cameraResolution;
	}

	/**
	 * The scan frame on the screen, centred, three quarters of each side within the limits.
	 */
	public Rect getFramingRect() {
		if (framingRect == null) {
			// Null until openCamera has read the screen size.
			if (camera == null || screenResolution == null) {
				return null;
			}
			// A 720x1280 screen gives 540, capped to 480 wide, and 960, capped to 360 high, placed
			// at (120, 460).
			int width = Math.min(Math.max(screenResolution.x * 3 / 4, MIN_FRAME_WIDTH), MAX_FRAME_WIDTH);
			int height = Math.min(Math.max(screenResolution.y * 3 / 4, MIN_FRAME_HEIGHT), MAX_FRAME_HEIGHT);
			int leftOffset = (screenResolution.x - width) / 2;
			int topOffset = (screenResolution.y - height) / 2;
			framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
		}
		return framingRect;
	}

	/**
	 * The scan frame in preview-frame coordinates.
	 */
	private Rect getFramingRectInPreview() {
		if (framingRectInPreview == null) {
			Rect rect = getFramingRect();
			if (rect == null) {
				return null;
			}
			rect = new Rect(rect);
			// Multiply before dividing to keep precision. For a 720x1280 screen and a 1280x720
			// preview, left 120 becomes 213 and top 460 becomes 258, truncated.
			rect.left = rect.left * cameraResolution.x / screenResolution.x;
			rect.right = rect.right * cameraResolution.x / screenResolution.x;
			rect.top = rect.top * cameraResolution.y / screenResolution.y;
			rect.bottom = rect.bottom * cameraResolution.y / screenResolution.y;
			framingRectInPreview = rect;
		}
		return framingRectInPreview;
	}

	/**
	 * The luminance (Y plane) of the scan frame within a YUV preview frame.
	 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		Rect rect = getFramingRectInPreview();
		if (rect == null) {
			// Without a frame rectangle the whole preview frame is decoded.
			return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		}
		// false: the image is not flipped horizontally.
		return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
				rect.width(), rect.height(), false);
	}
}
