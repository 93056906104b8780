/*
 * Robolectric tests for the QR scanner activity. Robolectric never creates a real surface, so
 * surfaceCreated fires the preview view's holder callbacks by hand; that opens the camera and
 * starts the preview. frame() builds synthetic NV21 preview frames that are fed through the shadow
 * camera's preview callback. The main looper's simulated clock is stepped to check decoding,
 * vibration, the inactivity close and camera release. BusyCamera covers the path where opening the
 * camera fails.
 */
package com.cynorel.navigaion.camera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;
import android.os.Looper;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.activity.SttmCaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QrCaptureTest {

	/** A camera that is in use elsewhere: opening it throws, as the real Camera.open() does. */
	@Implements(Camera.class)
	public static class BusyCamera extends ShadowCamera {
		@Implementation
		protected static Camera open() {
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	@Before
	public void beepSound() {
		// Gives every media source a 300 ms duration and no preparation delay, so the scanner's
		// beep player can be prepared under the shadow.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
	}

	/** An NV21 preview frame, white, with the QR code of the text in its middle when text is set. */
	static byte[] frame(int w, int h, String text) throws Exception {
		// NV21 holds w × h luma bytes followed by w × h / 2 chroma bytes; for 640 × 480 that is
		// 307200 + 153600 = 460800. Filling with 255 makes the luma white.
		byte[] data = new byte[w * h * 3 / 2];
		Arrays.fill(data, (byte) 255);
		if (text != null) {
			BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
			// Centres the code in the luma plane: with w = 640 and a 200-wide matrix, left = 220.
			// The frame must be at least as large as the matrix, or the offsets go negative. Only
			// luma bytes are set to 0 (black).
			int left = (w - qr.getWidth()) / 2, top = (h - qr.getHeight()) / 2;
			for (int y = 0; y < qr.getHeight(); y++)
				for (int x = 0; x < qr.getWidth(); x++)
					if (qr.get(x, y))
						data[(top + y) * w + left + x] = 0;
		}
		return data;
	}

	static void surfaceCreated(SttmCaptureActivity a) {
		SurfaceView view = (SurfaceView) a.findViewById(R.id.preview_view);
		// Iterates over a copy because a callback may add or remove holder callbacks while it
		// runs, which would break iteration over the live list.
		for (SurfaceHolder.Callback cb : new ArrayList<SurfaceHolder.Callback>(
				shadowOf(view).getFakeSurfaceHolder().getCallbacks()))
			cb.surfaceCreated(view.getHolder());
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void decodesQrPreviewFrame() throws Exception {
		ActivityController<SttmCaptureActivity> controller = Robolectric.buildActivity(SttmCaptureActivity.class).setup();
		SttmCaptureActivity a = controller.get();
		surfaceCreated(a);
		// The camera is reached through the static CameraManager singleton that surfaceCreated
		// opened.
		Camera camera = CameraManager.get().camera;
		ShadowCamera shadowCamera = shadowOf(camera);
		assertTrue(shadowCamera.isPreviewing());
		assertNotNull(shadowCamera.getPreviewDisplay());
		// Runs tasks due within three simulated minutes. The decode below must restart the
		// five-minute timer, or the later 4-minute step (7 minutes in all) would already have
		// closed the scanner.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));

		// a frame without a code is dropped and the next frame is asked for
		Camera.Size size = camera.getParameters().getPreviewSize();
		// A blank frame yields no code, so the scanner asks for another frame.
		shadowCamera.invokePreviewCallback(frame(size.width, size.height, null));
		byte[] qr = frame(size.width, size.height, "http://www.example.com/qr?id=7");
		TextView result = (TextView) a.findViewById(R.id.txtResult);
		// Decoding finishes off the main thread, so each round sleeps in real time, idles to
		// deliver the result and feeds the frame again. It stops when the text shows
		// "FORMAT:content" or after 400 rounds (about 24 s).
		for (int i = 0; i < 400 && !result.getText().toString().startsWith("QR_CODE"); i++) {
			Thread.sleep(30);
			idle();
			shadowCamera.invokePreviewCallback(qr);
			Thread.sleep(30);
			idle();
		}
		assertEquals("QR_CODE:http://www.example.com/qr?id=7", result.getText().toString());
		assertTrue(shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

		// a decode restarts the inactivity timer, which closes the idle scanner after five minutes
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
		assertFalse(a.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		assertTrue(a.isFinishing());

		// Pausing through destroying the activity must release the camera.
		controller.pause().stop().destroy();
		assertTrue(shadowCamera.isReleased());
	}

	@Test
	@Config(shadows = QrCaptureTest.BusyCamera.class)
	public void cameraThatFailsToOpenClosesTheScanner() {
		SttmCaptureActivity a = Robolectric.setupActivity(SttmCaptureActivity.class);
		surfaceCreated(a);
		idle();
		// The failed open shows camera_fauiled, finishes the activity and leaves no decode
		// handler.
		assertEquals(a.getString(R.string.camera_fauiled), ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		assertNull(a.getHandler());
	}

	@Test
	public void closeFinishes() {
		SttmCaptureActivity a = Robolectric.setupActivity(SttmCaptureActivity.class);
		a.findViewById(R.id.close_can).performClick();
		assertTrue(a.isFinishing());
	}
}
