/*
 * Drives the update activity through its dialogs: a confirm dialog, then a progress dialog while
 * the APK downloads, then a result dialog. The download URL and the new version come in as intent
 * extras, and the source is either the shared stub server or a slow local socket server.
 * shown(index) waits for the dialog at a given position in ShadowDialog's shown list, so index 0
 * is the confirm, 1 the progress and 2 the result. The last test checks that creating the home
 * screen starts NotificationServices, whose foreground notification reopens the home screen.
 */
package com.cynorel.navigaion.update;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.activity.SttmFristActivity;
import com.cynorel.navigaion.activity.SttmUpdateAppActivity;
import com.cynorel.navigaion.util.NotificationServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class SttmUpdateAppActivityTest {

	/**
	 * setup runs the whole lifecycle, so the confirm dialog is already showing when this returns.
	 */
	private static SttmUpdateAppActivity open(String url, String version) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SttmUpdateAppActivity.class)
				.putExtra("download_version_url", url).putExtra("download_version", version);
		return Robolectric.buildActivity(SttmUpdateAppActivity.class, intent).setup().get();
	}

	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Idling lets the handlers the button posts run before the test checks anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The index-th dialog shown, idling the main looper (bounded) until it has been. */
	private static AlertDialog shown(int index) throws InterruptedException {
		// Polls for up to 400 × 50 ms = 20 s while the download thread posts its dialogs.
		for (int i = 0; i < 400 && ShadowDialog.getShownDialogs().size() <= index; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return (AlertDialog) ShadowDialog.getShownDialogs().get(index);
	}

	@Test
	public void confirmDownloadsTheNewApkAndSendsTheInstallIntent() throws Exception {
		navstub.StubServer.ensureStarted();
		SttmUpdateAppActivity activity = open("http://update.example/browserupdate?ver=9.9", "9.9");
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(confirm.isShowing());
		// The message names the new version, 9.9, and the current one, 1.0.
		assertEquals("发现新版本：9.9，当前版本：1.0，是否更新？", shadowOf(confirm).getMessage().toString());

		click(confirm, DialogInterface.BUTTON_POSITIVE);
		assertFalse(confirm.isShowing());
		AlertDialog progress = shown(1);
		assertNotNull(progress.findViewById(R.id.download_progress));

		AlertDialog done = shown(2);
		assertFalse(progress.isShowing());
		assertEquals(activity.getString(R.string.download_success), shadowOf(done).getMessage().toString());
		File apk = new File(activity.getFilesDir(), "UpdrvFastLifePhone.apk");
		byte[] head = new byte[2];
		try (FileInputStream in = new FileInputStream(apk)) {
			assertEquals(2, in.read(head));
		}
		// An APK is a ZIP archive, so a real download starts with the bytes "PK".
		assertEquals("PK", new String(head, "ISO-8859-1"));

		// In the success dialog, the negative button is the one that sends the install intent.
		click(done, DialogInterface.BUTTON_NEGATIVE);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
	}

	/** A server slower than the stub (20 s for its 1 MB) so that Cancel comes mid-download. */
	@Test
	public void cancelStopsTheDownloadAndClosesTheDialog() throws Exception {
		// Port 0 picks a free port; a backlog of 1 is enough for the single download connection.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Thread feeder = new Thread(() -> {
				try (Socket s = server.accept()) {
					OutputStream out = s.getOutputStream();
					// Announces 1048576 bytes, then sends 1024 blocks of 1024 zero bytes with a 20
					// ms pause between them, about 20 s in all.
					out.write("HTTP/1.0 200 OK\r\nContent-Length: 1048576\r\n\r\n".getBytes("US-ASCII"));
					for (int i = 0; i < 1024; i++) {
						out.write(new byte[1024]);
						out.flush();
						Thread.sleep(20);
					}
				} catch (Exception stopped) {
				}
			});
			feeder.start();
			SttmUpdateAppActivity activity = open("http://127.0.0.1:" + server.getLocalPort() + "/browserupdate", "9.9");
			click((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
			AlertDialog progress = shown(1);
			// Waits 300 ms so some bytes, but far from all, reach the file before Cancel.
			Thread.sleep(300);
			click(progress, DialogInterface.BUTTON_NEGATIVE);
			assertFalse(progress.isShowing());
			// The feeder can only finish within 10 s, well short of its 20 s, if Cancel closed the
			// connection.
			feeder.join(10000);
			assertFalse(feeder.isAlive());
			long saved = new File(activity.getFilesDir(), "UpdrvFastLifePhone.apk").length();
			// The partial file shows the download both started and stopped early.
			assertTrue(saved > 0 && saved < 1048576);
			shadowOf(Looper.getMainLooper()).idle();
			// Only the confirm and progress dialogs were ever shown; a cancelled download gets no
			// result dialog.
			assertEquals(2, ShadowDialog.getShownDialogs().size());
		}
	}

	@Test
	public void failedDownloadReportsAndInstallsNothing() throws Exception {
		navstub.StubServer.ensureStarted();
		SttmUpdateAppActivity activity = open("http://update.example/nosuchupdate?ver=9.9", "9.9");
		click((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		AlertDialog progress = shown(1);
		AlertDialog failed = shown(2);
		assertFalse(progress.isShowing());
		assertTrue(failed.isShowing());
		click(failed, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(failed.isShowing());
		// A failed download ends with no activity started, so no install intent.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void laterEndsTheProcess() {
		open("http://update.example/browserupdate?ver=9.9", "9.9");
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		click(confirm, DialogInterface.BUTTON_NEGATIVE);
		// Choosing Later on the confirm dialog kills the app's own process.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void homeScreenStartsTheRunningNotificationThatOpensIt() {
		navstub.StubServer.ensureStarted();
		// the home screen caches icons on the SD card (else under the host's /data/data)
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// create() alone is enough for the home screen to start the service.
		Robolectric.buildActivity(SttmFristActivity.class).create();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(NotificationServices.class.getName(), started.getComponent().getClassName());

		NotificationServices service = Robolectric.buildService(NotificationServices.class, started).create().get();
		Notification running = shadowOf(service).getLastForegroundNotification();
		assertEquals("导航浏览器正在运行", running.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The notification's content intent brings back the home screen.
		Intent open = shadowOf(running.contentIntent).getSavedIntent();
		assertEquals(SttmFristActivity.class.getName(), open.getComponent().getClassName());
	}
}
