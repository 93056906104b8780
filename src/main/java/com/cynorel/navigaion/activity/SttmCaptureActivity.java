/*
 * Runs a barcode-scanning screen: a camera preview on a SurfaceView, decoding driven by a
 * CaptureHandler, and a beep, vibration and on-screen text when a result comes back. The camera
 * opens only when the activity is resumed and the preview surface exists. onResume opens it at
 * once if hasSurface is already true; otherwise it registers this class as the surface callback
 * and surfaceCreated opens it. onPause quits the handler and closes the camera, so each resume
 * builds a new handler. Decoded results reach handleDecode, which resets the inactivity timer,
 * plays the feedback and shows "format:text".
 */
package com.cynorel.navigaion.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.camera.CameraManager;
import com.cynorel.navigaion.decoding.CaptureHandler;
import com.cynorel.navigaion.decoding.InactivityTimer;
import com.cynorel.navigaion.decoding.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

public class SttmCaptureActivity extends Activity implements SurfaceHolder.Callback {

	private CaptureHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * Set in surfaceCreated and cleared in surfaceDestroyed; it is not touched by onPause, so a
	 * resume with a live surface can open the camera without waiting for a callback.
	 */
	private boolean hasSurface;
	private Vector decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;
	private TextView resultView;
	DownloadManager downloadManager;
	ImageView closeButton;
	private final String failAction = "com.navigaion.camera.failed";
	/**
	 * Registered in onCreate and unregistered in onDestroy for the failAction broadcast, so the
	 * two calls must stay paired.
	 */
	private BroadcastReceiver cameraFailReceiver = new CameraFailReceiver(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_two_code);
		CameraManager.init(this);
		downloadManager = (DownloadManager) this.getSystemService(Context.DOWNLOAD_SERVICE);
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		resultView = (TextView) findViewById(R.id.txtResult);
		closeButton = (ImageView) findViewById(R.id.close_can);
		closeButton.setOnClickListener(new CaptureBackClickListener(this));
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		registerReceiver(cameraFailReceiver,new IntentFilter(failAction));
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		unregisterReceiver(cameraFailReceiver);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The handler is nulled as well as quit so that initCamera, which only builds a handler
		// when none exists, creates a fresh one on the next resume.
		if (handler != null) {
			handler.quit();
			handler = null;
		}
		CameraManager.get().closeCamera();
	}

	@Override
	protected void onResume() {
		super.onResume();

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// If the surface already exists, no surfaceCreated callback will come, so the camera is
		// opened here; otherwise the callback opens it later.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		// Reset on every resume; both are passed as null to the CaptureHandler built in
		// initCamera.
		decodeFormats = null;
		characterSet = null;
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The beep is played only in normal ringer mode; silent or vibrate mode turns it off,
		// while vibration stays on.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		// The player is built once and kept across pauses; only onDestroy releases it.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			try {
				AssetFileDescriptor file = null;
				try {
					file = getResources().openRawResourceFd(R.raw.beep);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// If the raw resource cannot be opened, file stays null and no data source is set
				// or prepared.
				if (file != null) {
					mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
					file.close();
					mediaPlayer.setVolume(0.1f, 0.1f);
					mediaPlayer.prepare();
				}
			} catch (IOException e) {
				// A failure in setDataSource or prepare drops the player, so
				// playBeepSoundAndVibrate skips the sound.
				mediaPlayer = null;
			}
		}
		vibrate = true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard keeps a second surfaceCreated from opening the camera again.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openCamera(surfaceHolder);
		} catch (IOException ioe) {
			// If the camera fails to open, no handler is created, so no decoding runs and
			// getHandler returns null.
			return;
		} catch (RuntimeException e) {
			Log.i("mm","initcamera exceptionRUNTime");
			return;
		}
		if (handler == null) {
			handler = new CaptureHandler(this, decodeFormats, characterSet, downloadManager);
		}
	}

	public final ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public final Handler getHandler() {
		return handler;
	}

	public final void handleDecode(com.google.zxing.Result obj) {
		inactivityTimer.onActivity();
		playBeepSoundAndVibrate();
		// A QR_CODE result with text "abc" is shown as "QR_CODE:abc".
		resultView.setText(obj.getBarcodeFormat().toString() + ":" + obj.getText());
	}

	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(200L);
		}
	}

	/**
	 * Instance field initializers run during construction, so this listener is set before onResume
	 * passes it to the player.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new LoopCompletionListener(this);

	public final void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}
}
