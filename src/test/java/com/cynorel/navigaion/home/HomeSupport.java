package com.cynorel.navigaion.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.GridView;
import android.os.Environment;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.activity.SttmFristActivity;
import com.cynorel.navigaion.db.LoverUrlDBHelper;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/** Starts the home screen against the stub servers, as the launcher does. */
final class HomeSupport {

	/**
	 * Same yyyy-MM-dd form as the saved config date. launch and await compare the two as plain
	 * strings.
	 */
	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** refreshDue: whether the saved config date is not today, so /loading is fetched. */
	static ActivityController<SttmFristActivity> launch(boolean refreshDue) {
		// The home screen fetches from the stub as it starts, so the stub has to be listening
		// before the activity is built.
		navstub.StubServer.ensureStarted();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The helper keeps its database open in a static; each test has a fresh data folder.
		LoverUrlDBHelper.database = null;
		Context app = RuntimeEnvironment.getApplication();
		// A saved date of today marks the config as fresh, so no /loading fetch happens. The
		// language keys are set with it.
		if (!refreshDue) {
			app.getSharedPreferences("file_exist", 0).edit().putString("date", today())
					.putString("lang", "en").putString("Grid_lang", "en").commit();
		}
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<SttmFristActivity> controller =
				Robolectric.buildActivity(SttmFristActivity.class, launch).setup();
		// 40 rounds advance the looper clock 4 s and sleep 1.6 s of real time.
		settle(40);
		if (refreshDue) {
			// The fetch thread saves today's date, then the handler rebuilds the grid.
			SharedPreferences prefs = app.getSharedPreferences("file_exist", 0);
			// await gives up silently after its rounds, so a missed refresh shows up as a failed
			// assertion in the caller.
			await(() -> today().equals(prefs.getString("date", "")));
			settle(10);
		}
		return controller;
	}

	/** Runs the main looper until done holds, for at most about 15 s. */
	static void await(BooleanSupplier done) {
		// 100 rounds, each 40 ms in settle plus a 100 ms sleep, is about 14 s of real time. A
		// timeout never throws.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			settle(1);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The next activity the screen starts, waiting for a background thread to start it. */
	static Intent awaitStarted(Activity activity) {
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the first non-null one is kept
		// in the array rather than asked for again.
		await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The stub's report lines, once one contains expected. */
	static String awaitReport(String expected) {
		// An exception is stored as text, so a stub that is not up yet keeps the polling going and
		// the error ends up in the result.
		String[] seen = { "" };
		await(() -> {
			try {
				seen[0] = reports();
			} catch (Exception e) {
				seen[0] = e.toString();
			}
			return seen[0].contains(expected);
		});
		return seen[0];
	}

	/** Runs the main looper while background threads (network, images) finish. */
	static void settle(int rounds) {
		for (int i = 0; i < rounds; i++) {
			// idleFor advances the looper clock, so delayed messages run. The sleep gives real
			// background threads time to post them.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(40);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	static GridView grid(SttmFristActivity activity, int id) {
		return (GridView) activity.findViewById(id);
	}

	static GridView mainGrid(SttmFristActivity activity) {
		return grid(activity, R.id.leader_gridView);
	}

	/** The report lines the stub has seen, one per line. */
	static String reports() throws Exception {
		try (InputStream in = new URL("http://127.0.0.1/_stub/reports").openStream()) {
			// The "\A" delimiter reads the whole body as one token. An empty body makes next()
			// throw.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}
}
