package com.cynorel.navigaion.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.activity.AppDataHelper;
import com.cynorel.navigaion.activity.NavigationState;
import com.cynorel.navigaion.activity.StoreAppTest;
import com.cynorel.navigaion.activity.SttmApplication;
import com.cynorel.navigaion.activity.SttmBookHisActivity;
import com.cynorel.navigaion.activity.SttmDownManagerActivity;
import com.cynorel.navigaion.activity.SttmFristActivity;
import com.cynorel.navigaion.activity.SttmVoice;
import com.cynorel.navigaion.activity.SttmWebSiteMainActivity;
import com.cynorel.navigaion.activity.SttmWebSiteWebActivity;
import com.cynorel.navigaion.db.LoverUrlDBHelper;
import com.cynorel.navigaion.downmanager.SttmDownManagerActivityTest;
import com.cynorel.navigaion.downutil.AppInfo;
import com.cynorel.navigaion.downutil.DownloadConfig;
import com.cynorel.navigaion.downutil.MarketSources;
import com.cynorel.navigaion.model.BookNoteAndHisManager;
import com.cynorel.navigaion.model2.Options;
import com.cynorel.navigaion.vo.AppItemInfVO;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class SttmWebSiteWebActivityTest {
	static final String PAGE = "http://portal.example/news/today.html";

	@Before
	public void reset() {
		// These statics outlive a single test, so every test starts from the same home, search and
		// database state.
		LoverUrlDBHelper.database = null;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SttmWebSiteWebActivity.pausedFromWeb = false;
		SttmFristActivity.lastSearchText = "";
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * isSearch is passed as the string "false", which is what the history row stores. gofrom is
	 * set only when given, and it decides where back leads.
	 */
	static SttmWebSiteWebActivity open(String url, String gofrom) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SttmWebSiteWebActivity.class);
		intent.putExtra("url_name", url);
		intent.putExtra("isclear", true);
		intent.putExtra("isSearch", "false");
		if (gofrom != null) intent.putExtra("gofrom", gofrom);
		SttmWebSiteWebActivity a = Robolectric.buildActivity(SttmWebSiteWebActivity.class, intent).setup().get();
		idle();
		return a;
	}

	static WebView web() {
		// The WebView comes from the app-wide NavigationState, so it follows the current tab
		// rather than the activity.
		return SttmApplication.getInstance().getConfig().getCurrentWebView();
	}

	static String waitFor(ShadowWebView sw, String old) throws InterruptedException {
		// Polls up to 200 × 50 ms = 10 s for a loaded URL other than old. On timeout it returns
		// whatever was loaded last.
		for (int i = 0; i < 200 && (sw.getLastLoadedUrl() == null || sw.getLastLoadedUrl().equals(old)); i++) {
			Thread.sleep(50);
			idle();
		}
		return sw.getLastLoadedUrl();
	}

	static String nextStarted(Activity a) {
		Intent next = shadowOf(a).getNextStartedActivity();
		// Removes the next started intent. Null means nothing was started.
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void opensUrlWithProgressAndWritesHistoryOnFinish() {
		SttmWebSiteWebActivity a = open(PAGE, null);
		WebView wv = web();
		ShadowWebView sw = shadowOf(wv);
		assertEquals(PAGE, sw.getLastLoadedUrl());

		WebViewClient client = sw.getWebViewClient();
		// a marked page whose id comes after its name starts like any other
		client.onPageStarted(wv, PAGE + "?jzkey=jz&name=Notes&id=7", null);
		client.onPageStarted(wv, PAGE, null);
		ProgressBar bar = a.findViewById(R.id.WebViewProgress);
		assertEquals(View.VISIBLE, bar.getVisibility());
		sw.getWebChromeClient().onProgressChanged(wv, 60);
		assertEquals(60, bar.getProgress());
		client.onPageFinished(wv, PAGE);
		assertEquals(View.GONE, bar.getVisibility());
		// The history row is written 500 ms after the page finishes; a second finish does not add one.
		client.onPageFinished(wv, PAGE);
		// 600 ms passes the 500 ms delay, so the write has run and exactly one row is expected.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		List notes = new BookNoteAndHisManager(a).getAllNotes();
		assertEquals(1, notes.size());
		Options row = (Options) notes.get(0);
		assertEquals(PAGE, row.getPath());
		// Type 2 here is a history row, against type 1 for the bookmarks built by mark().
		assertEquals(2, row.getUrlType());
		assertEquals("false", row.getIsSearch());
	}

	@Test
	public void backGoesBackThenHomeOrVoiceAndToolbarStopsAndGoesForward() {
		SttmWebSiteWebActivity a = open(PAGE, null);
		WebView wv = web();
		ShadowWebView sw = shadowOf(wv);
		// Two history entries give the back presses below somewhere to go.
		sw.pushEntryToHistory(PAGE);
		sw.pushEntryToHistory("http://portal.example/news/second.html");

		// Refresh from the menu loads the page again.
		wv.loadUrl("about:blank");
		a.findViewById(R.id.tab_menu_layout).performClick();
		((android.widget.GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview)).performItemClick(null, 7, 7);
		assertEquals(PAGE, sw.getLastLoadedUrl());

		// While loading, the toolbar back button stops the page instead of going back.
		sw.getWebViewClient().onPageStarted(wv, PAGE, null);
		// The first press only stops the page started above. The second press goes back.
		a.findViewById(R.id.tab_back_layout).performClick();
		assertEquals(0, sw.getGoBackInvocations());
		a.findViewById(R.id.tab_back_layout).performClick();
		assertEquals(1, sw.getGoBackInvocations());
		a.findViewById(R.id.tab_forward_layout).performClick();
		assertEquals(1, sw.getGoForwardInvocations());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(2, sw.getGoBackInvocations());
		// With no page left behind, back starts the home screen and sets the current tab's status
		// to 1.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(SttmFristActivity.class.getName(), nextStarted(a));
		int tab = SttmApplication.getInstance().getConfig().getCurrentTabId();
		assertEquals(1, SttmApplication.getInstance().getConfig().getTabStatus(tab));

		// Opened with gofrom "voice", back returns to SttmVoice instead of the home screen.
		SttmWebSiteWebActivity fromVoice = open(PAGE, "voice");
		fromVoice.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(SttmVoice.class.getName(), nextStarted(fromVoice));

		// a new page opened while one loads: back stops the load, then goes home
		SttmWebSiteWebActivity b = open(PAGE, null);
		shadowOf(web()).getWebViewClient().onPageStarted(web(), PAGE, null);
		SttmApplication.getInstance().getConfig().createTab();
		b.findViewById(R.id.tab_back_layout).performClick();
		assertNull(nextStarted(b));
		b.findViewById(R.id.tab_back_layout).performClick();
		assertEquals(SttmFristActivity.class.getName(), nextStarted(b));
	}

	@Test
	public void searchBoxLoadsUrlLikeTextAndSearchesOtherText() throws Exception {
		SttmWebSiteWebActivity a = open(PAGE, null);
		ShadowWebView sw = shadowOf(web());
		TextView box = a.findViewById(R.id.search_tv);
		box.setText("www.example.com/a");
		a.findViewById(R.id.search_button).performClick();
		assertEquals("http://www.example.com/a", waitFor(sw, PAGE));

		box.setText("天气 预报");
		a.findViewById(R.id.search_button).performClick();
		String search = waitFor(sw, "http://www.example.com/a");
		// Other text goes to SEARCH_URL with the keyword URL-encoded. Only the part up to imsi= is
		// fixed.
		assertTrue(search, search.startsWith(SttmWebSiteMainActivity.SEARCH_URL + "?keyword="
				+ URLEncoder.encode("天气 预报", "utf-8") + "&imsi="));
	}

	@Test
	public void menuBookmarksOnceAndOpensHistory() {
		SttmWebSiteWebActivity a = open(PAGE, null);
		a.findViewById(R.id.search_type_img).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(menu.isShowing());
		// The second tap finds the page already bookmarked, toasts have_added and adds no row.
		menu.findViewById(R.id.news_fenl1).performClick();
		assertEquals(a.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());
		menu.findViewById(R.id.news_fenl1).performClick();
		assertEquals(a.getString(R.string.have_added), ShadowToast.getTextOfLatestToast());
		List marks = new BookNoteAndHisManager(a).getNoteRecords();
		assertEquals(1, marks.size());
		assertEquals(PAGE, ((Options) marks.get(0)).getPath());

		menu.findViewById(R.id.news_fenl2).performClick();
		Intent his = shadowOf(a).getNextStartedActivity();
		assertEquals(SttmBookHisActivity.class.getName(), his.getComponent().getClassName());
		assertEquals(1, his.getIntExtra("currentState", 0));
	}

	@Test
	public void errorPanelRefreshReloadsAndSettingsOpensWireless() {
		SttmWebSiteWebActivity a = open(PAGE, null);
		WebView wv = web();
		ShadowWebView sw = shadowOf(wv);
		sw.getWebViewClient().onReceivedError(wv, WebViewClient.ERROR_HOST_LOOKUP, "no net", PAGE);
		assertEquals(View.VISIBLE, a.findViewById(R.id.web_set_layout).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.web_rl).getVisibility());

		// A blank load first makes the refresh below visible as a change of getLastLoadedUrl.
		wv.loadUrl("about:blank");
		a.findViewById(R.id.web_refresh_text).performClick();
		assertEquals(PAGE, sw.getLastLoadedUrl());
		assertEquals(View.GONE, a.findViewById(R.id.web_set_layout).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.web_rl).getVisibility());

		a.findViewById(R.id.web_set_text).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult settings = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.intent.getAction());
		// Any result for request code 0 reloads the page once.
		assertEquals(0, settings.requestCode);
		shadowOf(a).receiveResult(settings.intent, Activity.RESULT_OK, null);
		assertEquals(1, sw.getReloadInvocations());
	}

	static PopupWindow waitForPopup(PopupWindow old) throws InterruptedException {
		// Waits up to 200 × 50 ms = 10 s for a showing popup that is not old, then fails.
		for (int i = 0; i < 200; i++) {
			idle();
			PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			if (p != null && p != old && p.isShowing()) return p;
			Thread.sleep(50);
		}
		fail("download popup not shown");
		return null;
	}

	/** Taps a web link and waits for the download popup that it brings. */
	static PopupWindow tapLink(String apk) throws InterruptedException {
		// The listener is given a content length of 0. The size in the popup is checked against a
		// separate request's length.
		shadowOf(web()).getDownloadListener().onDownloadStart(apk, "ua", "", "application/vnd.android.package-archive", 0);
		return waitForPopup(null);
	}

	/** Answers the popup with download and waits until the file is saved under the link's hash. */
	static File download(SttmWebSiteWebActivity a, PopupWindow popup, String apk) throws Exception {
		popup.getContentView().findViewById(R.id.web_down_sure).performClick();
		// The key is String.hashCode in decimal and can be negative; the file name is key +
		// ".apk".
		String key = apk.hashCode() + "";
		assertTrue(AppDataHelper.extraData.containsKey(key + ".apk"));
		AppItemInfVO item = (AppItemInfVO) MarketSources.getInstance(a).appsByName.get(key);
		assertEquals(key, item.getSourceUrl());
		assertFalse(popup.isShowing());
		assertEquals(SttmDownManagerActivity.class.getName(), nextStarted(a));
		File saved = new File(DownloadConfig.azMarketDir + key + ".apk");
		// Done once the item's status points at the file saved under the hash name.
		StoreAppTest.waitFor("download saved", () -> saved.getPath().equals(item.status.filePath));
		assertTrue(saved.isFile());
		return saved;
	}

	@Test
	public void pageDownloadSavesUnderTheLinkHashAndInstallsFromDownloaded() throws Exception {
		navstub.StubServer.ensureStarted();
		String apk = "http://downloads.example/apk/com.navstub.notes.apk";
		// the download folder is fixed when DownloadConfig is first loaded (in an earlier test's
		// sandbox); the browser looks for the same folder
		ShadowEnvironment.setExternalStorageDirectory(new File(DownloadConfig.azMarketDir).getParentFile().getParentFile().toPath());
		// Gives the storage nonzero figures: 100000 blocks in total, 50000 free, 50000 available.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		SttmWebSiteWebActivity a = open(PAGE, null);
		// The downloaded list has to be loaded before the first tap.
		MarketSources.getInstance(a).downloadedThread.join();
		PopupWindow popup = tapLink(apk);
		View box = popup.getContentView();
		assertEquals("com.navstub.notes.apk", ((TextView) box.findViewById(R.id.web_down_name)).getText().toString());
		int length = ((HttpURLConnection) new URL(apk).openConnection()).getContentLength();
		// Shown in MB with two decimals: for example 1572864 bytes gives "1.50M".
		assertEquals(new DecimalFormat("0.00").format(length / 1048576D) + "M",
				((TextView) box.findViewById(R.id.web_down_size)).getText().toString());
		File notes = download(a, popup, apk);
		assertEquals(length, notes.length());

		// The same link again offers the existing task; downloading it again keeps the place.
		popup = tapLink(apk);
		box = popup.getContentView();
		assertEquals(View.VISIBLE, box.findViewById(R.id.file_exist_layout).getVisibility());
		assertEquals("[com.navstub.notes.apk]" + a.getString(R.string.task_exist),
				((TextView) box.findViewById(R.id.exist_textview)).getText().toString());
		// Downloading the same link again gives the same file, not a second copy.
		assertEquals(notes, download(a, popup, apk));
		// Another link has its own file.
		String apk2 = "http://downloads.example/apk/com.navstub.weather.apk";
		assertNotEquals(notes, download(a, tapLink(apk2), apk2));

		// Install from the Downloaded tab views that file.
		SttmWebSiteWebActivity.isReloading = true;
		SttmDownManagerActivity m = SttmDownManagerActivityTest.open();
		ListView list = SttmDownManagerActivityTest.page(m, 1);
		// at stays -1 if the file is not listed, and getChildAt then returns null.
		int at = -1;
		for (int i = 0; i < list.getCount(); i++)
			if (notes.getName().equals(((AppInfo) list.getItemAtPosition(i)).fileName))
				at = i;
		list.performItemClick(list.getChildAt(at), at, at);
		SttmDownManagerActivityTest.page(m, 1).getChildAt(at).findViewById(R.id.iv_install).performClick();
		Intent install = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(notes.getPath(), install.getData().getPath());
	}

	@Test
	public void bookmarkOpensInTheCurrentTabNotTheFirst() {
		NavigationState tabs = SttmApplication.getInstance().getConfig();
		open(PAGE, null);
		WebView first = web();
		int firstId = tabs.getCurrentTabId();
		int second = tabs.createTab();
		open("http://portal.example/news/second.html", null);
		// The second tab went back home; a bookmark is opened from there.
		tabs.setTabStatus(second, 1);
		new BookNoteAndHisManager(RuntimeEnvironment.getApplication()).insertRecord(mark("Mark", "http://portal.example/news/mark.html"));
		SttmBookHisActivity his = Robolectric.buildActivity(SttmBookHisActivity.class).setup().get();
		idle();
		((android.widget.ListView) his.findViewById(R.id.lvShow)).performItemClick(null, 0, 0);
		// The bookmark opens in the current (second) tab. The first tab keeps its WebView and no
		// third tab appears.
		Robolectric.buildActivity(SttmWebSiteWebActivity.class, shadowOf(his).getNextStartedActivity()).setup();
		idle();
		assertEquals(second, tabs.getCurrentTabId());
		assertEquals("http://portal.example/news/mark.html", shadowOf(web()).getLastLoadedUrl());
		assertSame(first, tabs.getWebView(firstId));
		assertEquals(2, tabs.getTabCount());
	}

	@Test
	public void switchingPagesShowsTheChosenPage() {
		NavigationState tabs = SttmApplication.getInstance().getConfig();
		Intent first = new Intent(RuntimeEnvironment.getApplication(), SttmWebSiteWebActivity.class)
				.putExtra("url_name", PAGE).putExtra("isclear", true);
		ActivityController<SttmWebSiteWebActivity> c = Robolectric.buildActivity(SttmWebSiteWebActivity.class, first).setup();
		SttmWebSiteWebActivity a = c.get();
		WebView firstPage = web();
		// A second page, then back to the first from the pages list.
		tabs.createTab();
		// Delivers the second URL to the same activity instance, the way a relaunch would.
		c.pause().newIntent(new Intent(first).putExtra("url_name", "http://portal.example/news/second.html")).resume();
		android.view.ViewGroup shown = a.findViewById(R.id.web_rl);
		assertSame(web(), shown.getChildAt(0));
		assertNotSame(firstPage, web());
		a.findViewById(R.id.tab_pages_layout).performClick();
		android.widget.ListView pages = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.page_list);
		View row = pages.getAdapter().getView(0, null, pages).findViewById(R.id.list_item_web);
		// A DOWN then UP at the same point makes a tap on the first page's row.
		row.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 5, 0));
		row.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10, 5, 0));
		// Lets the row's posted click run and start the activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		c.pause().newIntent(shadowOf(a).getNextStartedActivity()).resume();
		assertSame(firstPage, shown.getChildAt(0));
	}

	static Options mark(String name, String url) {
		Options mark = new Options();
		mark.setHost(name);
		mark.setPath(url);
		mark.setUrlType(1);
		// A fixed date keeps the row independent of the clock.
		mark.setCreateTime("2026-12-01");
		return mark;
	}

	@Test
	public void mailtoGeoAndTelLeaveThroughActionView() {
		SttmWebSiteWebActivity a = open(PAGE, null);
		WebView wv = web();
		WebViewClient client = shadowOf(wv).getWebViewClient();
		// Each of these schemes leaves through ACTION_VIEW with the link unchanged as its data. An
		// http link stays in the view and starts nothing.
		for (String link : new String[] { "mailto:me@portal.example", "geo:0,0?q=x", "tel:10086" }) {
			assertTrue(client.shouldOverrideUrlLoading(wv, link));
			Intent out = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, out.getAction());
			assertEquals(link, out.getDataString());
		}
		assertFalse(client.shouldOverrideUrlLoading(wv, "http://portal.example/other.html"));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void homeGridOpensPageAndMenusAddPagesToTheGrid() throws Exception {
		navstub.StubServer.ensureStarted();
		// The saved config is from today, so the home screen builds its grid without a refresh.
		RuntimeEnvironment.getApplication().getSharedPreferences("file_exist", 0).edit()
				.putString("date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()))
				.putString("lang", "en").putString("Grid_lang", "en").commit();
		SttmFristActivity home = Robolectric.buildActivity(SttmFristActivity.class).setup().get();
		// 40 rounds of 100 ms looper time plus a 40 ms sleep, the same as HomeSupport.settle(40).
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(40);
		}
		android.widget.GridView grid = home.findViewById(R.id.leader_gridView);
		grid.performItemClick(null, 0, 0);
		Intent open = shadowOf(home).getNextStartedActivity();
		String onGrid = open.getStringExtra("url_name");
		SttmWebSiteWebActivity a = Robolectric.buildActivity(SttmWebSiteWebActivity.class, open).setup().get();
		idle();
		WebView wv = web();
		assertEquals(onGrid, shadowOf(wv).getLastLoadedUrl());

		a.findViewById(R.id.search_type_img).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		// The page came from the grid, so adding it again toasts nav_exist.
		menu.findViewById(R.id.news_fenl3).performClick();
		assertEquals(a.getString(R.string.nav_exist), ShadowToast.getTextOfLatestToast());
		String other = "http://portal.example/news/other.html";
		// Not overridden, so loadUrl below makes the current page one that is not on the grid.
		assertFalse(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, other));
		wv.loadUrl(other);
		menu.findViewById(R.id.news_fenl3).performClick();
		assertEquals(a.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());
		idle();

		// The bookmark and history long-press menus add to the grid the same way.
		BookNoteAndHisManager notes = new BookNoteAndHisManager(a);
		Options mark = new Options();
		mark.setHost("Mark");
		mark.setPath(onGrid);
		mark.setUrlType(1);
		mark.setCreateTime("2026-12-01");
		notes.insertRecord(mark);
		notes.saveNote("Seen", "http://portal.example/news/seen.html", "false");
		SttmBookHisActivity his = Robolectric.buildActivity(SttmBookHisActivity.class).setup().get();
		idle();
		android.widget.ListView marks = his.findViewById(R.id.lvShow);
		// Long-pressing the bookmark of the grid page and choosing item 0 gives nav_exist, as the
		// web menu did.
		marks.getOnItemLongClickListener().onItemLongClick(marks, null, 0, 0);
		((android.widget.AdapterView) ShadowDialog.getLatestDialog().findViewById(R.id.bookNote_gridview)).performItemClick(null, 0, 0);
		assertEquals(a.getString(R.string.nav_exist), ShadowToast.getTextOfLatestToast());
		android.widget.ExpandableListView seen = his.findViewById(R.id.ls);
		View child = seen.getExpandableListAdapter().getChildView(0, 0, false, null, seen);
		// Flat position 1 is used for the child view of group 0. In the history menu the add item
		// is at position 1.
		seen.getOnItemLongClickListener().onItemLongClick(seen, child, 1, 0);
		((android.widget.AdapterView) ShadowDialog.getLatestDialog().findViewById(R.id.history_gridview)).performItemClick(null, 1, 0);
		assertEquals(a.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());
		idle();
	}
}
