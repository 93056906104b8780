/*
 * Robolectric tests for SttmVoice, the search screen that takes typed text, URL-like text, taps on
 * recent entries and speech recognizer results. Each search starts SttmWebSiteWebActivity with the
 * URL and flags that assertBrowser checks. The start comes from a thread off the UI thread, so
 * nextBrowser polls for it. Each test clears LoverUrlDBHelper's static database handle and saves
 * the default Locale, which restore puts back after the test because the voice test changes it.
 */
package com.cynorel.navigaion.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.db.LoverUrlDBHelper;
import com.cynorel.navigaion.model.BookNoteAndHisManager;
import com.cynorel.navigaion.model2.Options;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VoiceSearchTest {
	/**
	 * The default locale from before the test, put back afterwards so a changed locale does not
	 * reach later tests.
	 */
	private Locale saved;

	/** The soft keyboard is up, as while the user types (Robolectric's never is). */
	@Implements(InputMethodManager.class)
	public static class ActiveKeyboard extends ShadowInputMethodManager {
		@Implementation
		protected boolean isActive() {
			return true;
		}
	}

	@Before
	public void reset() {
		LoverUrlDBHelper.database = null;
		saved = Locale.getDefault();
	}

	@After
	public void restore() {
		Locale.setDefault(saved);
	}

	/** Waits for the SearchThread's start of the browser (it runs off the UI thread). */
	static Intent nextBrowser(Activity a) throws InterruptedException {
		// Tries 400 times 50 ms, about 20 s, idling the main looper each round; fail throws
		// AssertionError, so the return after it is never reached.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent in = shadowOf(a).getNextStartedActivity();
			if (in != null) {
				return in;
			}
			Thread.sleep(50);
		}
		fail("no activity started");
		return null;
	}

	static void assertBrowser(Intent in, String url) {
		// Every search started from this screen carries url_name, gofrom "voice", isSearch as the
		// string "true" and isclear as a boolean true.
		assertEquals(SttmWebSiteWebActivity.class.getName(), in.getComponent().getClassName());
		assertEquals(url, in.getStringExtra("url_name"));
		assertEquals("voice", in.getStringExtra("gofrom"));
		assertEquals("true", in.getStringExtra("isSearch"));
		assertTrue(in.getBooleanExtra("isclear", false));
	}

	@Test
	@Config(shadows = VoiceSearchTest.ActiveKeyboard.class)
	public void typedTextAndRecentEntriesSearch() throws Exception {
		BookNoteAndHisManager notes = new BookNoteAndHisManager(RuntimeEnvironment.getApplication());
		// Twelve saved notes marked "true" count as searches; the plain page marked "false" does
		// not.
		for (int i = 1; i <= 12; i++) {
			notes.saveNote("site" + i, "http://www.site" + i + ".com/", "true");
		}
		notes.saveNote("plain page", "http://www.plain.com/", "false");
		SttmVoice voice = Robolectric.setupActivity(SttmVoice.class);

		// the 10 most recent searches, newest first; a plain page visit is not one
		ListView list = (ListView) voice.findViewById(R.id.voice_listview);
		// Only the newest ten are listed, so site12 is row 0 and site10 is row 2.
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("site12", ((Options) list.getAdapter().getItem(0)).getHost());

		voice.searchInput.setText("天气 预报");
		voice.findViewById(R.id.yuyin_sure).performClick();
		// Plain text goes to SEARCH_URL with the keyword URL-encoded as UTF-8, so the space
		// becomes "+".
		assertBrowser(nextBrowser(voice), SttmWebSiteMainActivity.SEARCH_URL + "?keyword="
				+ URLEncoder.encode("天气 预报", "utf-8"));

		// URL-like text opens directly
		voice.searchInput.setText("www.abc.com.cn/news");
		voice.findViewById(R.id.yuyin_sure).performClick();
		assertBrowser(nextBrowser(voice), "http://www.abc.com.cn/news");

		// a tapped recent entry searches again
		list.performItemClick(null, 2, 2);
		assertBrowser(nextBrowser(voice), "http://www.site10.com/");

		// Enter searches once for its press and release
		voice.searchInput.setText("www.abc.com.cn/news");
		// Both the down and the up event are sent, but only one browser start and no toast may
		// follow, checked after 300 ms and an idle.
		voice.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		voice.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertBrowser(nextBrowser(voice), "http://www.abc.com.cn/news");
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(voice).getNextStartedActivity());
		assertNull(ShadowToast.getLatestToast());

		// a long press opens the entry's menu and searches nothing
		View row = list.getChildAt(1);
		// Holds the touch on row 1 for 1 s of looper time, longer than the long-press timeout,
		// before lifting it.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, row.getTop() + 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 10, row.getTop() + 5, 0));
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(voice.historyDialog.isShowing());
		assertNull(shadowOf(voice).getNextStartedActivity());

		// tapping the box clears it; an empty box is refused with the code's message
		voice.searchInput.performClick();
		assertEquals("", voice.searchInput.getText().toString());
		voice.findViewById(R.id.yuyin_sure).performClick();
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(voice.getString(R.string.search_s), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(voice).getNextStartedActivity());
	}

	@Test
	public void voiceInputSearchesTheBestMatch() throws Exception {
		// Under zh-CN the microphone button is shown.
		Locale.setDefault(Locale.CHINA);
		SttmVoice voice = Robolectric.setupActivity(SttmVoice.class);
		View mic = voice.findViewById(R.id.layout_yuyin);
		assertEquals(View.VISIBLE, mic.getVisibility());
		mic.performClick();
		ShadowActivity.IntentForResult asked = shadowOf(voice).getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
		// The recognizer is started with request code 0.
		assertEquals(0, asked.requestCode);

		Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<String>(Arrays.asList("北京天气", "北京添气", "背景天气")));
		shadowOf(voice).receiveResult(asked.intent, Activity.RESULT_OK, heard);
		assertEquals("北京天气", voice.searchInput.getText().toString());
		assertBrowser(nextBrowser(voice), SttmWebSiteMainActivity.SEARCH_URL + "?keyword="
				+ URLEncoder.encode("北京天气", "utf-8"));

		// a cancelled recogniser searches nothing
		voice.findViewById(R.id.layout_yuyin).performClick();
		asked = shadowOf(voice).getNextStartedActivityForResult();
		shadowOf(voice).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		// Drains every start left after the cancel and requires each to have no component, so none
		// of them opens the browser screen.
		for (Intent in; (in = shadowOf(voice).getNextStartedActivity()) != null;)
			assertNull(in.getComponent());

		// voice input is only offered under zh-CN
		Locale.setDefault(Locale.US);
		SttmVoice other = Robolectric.setupActivity(SttmVoice.class);
		assertEquals(View.GONE, other.findViewById(R.id.layout_yuyin).getVisibility());
	}
}
