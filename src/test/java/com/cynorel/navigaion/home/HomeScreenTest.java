/*
 * Checks the home screen end to end against the stub servers: which sites the grid holds after a
 * first start or a daily refresh, what each grid tap, toolbar button, page-list gesture and menu
 * item starts, how queries encode device info, and when a saved skin is applied. Each test begins
 * with HomeSupport.launch, which clears the helper's static database, seeds or leaves out today's
 * config date and runs the main looper until background work settles. Assertions then read the
 * activity's views, the Robolectric shadows of started intents, popups, dialogs and toasts, and
 * the helper's rows.
 */
package com.cynorel.navigaion.home;

import static com.cynorel.navigaion.home.HomeSupport.launch;
import static com.cynorel.navigaion.home.HomeSupport.mainGrid;
import static com.cynorel.navigaion.home.HomeSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.activity.NavigationState;
import com.cynorel.navigaion.activity.SttmBookHisActivity;
import com.cynorel.navigaion.activity.SttmDownManagerActivity;
import com.cynorel.navigaion.activity.SttmFristActivity;
import com.cynorel.navigaion.activity.SttmGameDescrible;
import com.cynorel.navigaion.activity.SttmSkinActivity;
import com.cynorel.navigaion.activity.SttmWebSiteGameAppActivity;
import com.cynorel.navigaion.activity.SttmWebSiteStoreAppActivity;
import com.cynorel.navigaion.activity.SttmWebSiteWebActivity;
import com.cynorel.navigaion.db.LoverUrlDBHelper;
import com.cynorel.navigaion.model2.ServerInfo;
import com.cynorel.navigaion.view.NavigationListAdapter;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 5: the start, the site grid, the toolbar, pages and the menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class HomeScreenTest {

	/**
	 * Builds the helper for its effect on the static state before the static query runs; the
	 * instance itself is not kept.
	 */
	private static List<ServerInfo> rows() {
		new LoverUrlDBHelper(RuntimeEnvironment.getApplication());
		return LoverUrlDBHelper.getLoveUrls();
	}

	@Test
	public void firstStartBuildsTheGridFromTheBundledConfig() {
		SttmFristActivity home = launch(false).get();
		// englishdata.ini has 12 sites; an empty "NO.13" slot follows them in loveUrl.
		List<ServerInfo> rows = rows();
		// 12 bundled sites plus the empty slot give 13 rows.
		assertEquals(13, rows.size());
		assertEquals("News", rows.get(0).getAddress());
		assertEquals("NO.13", rows.get(12).getAddress());
		assertEquals("", rows.get(12).getBody());
		// 12 fit on the main grid page at 480x800, so the slot overflows to a second grid page.
		assertEquals(12, mainGrid(home).getAdapter().getCount());
		assertEquals(1, HomeSupport.grid(home, R.id.page2_gridView).getAdapter().getCount());
		assertEquals(3, ((ViewPager) home.findViewById(R.id.main_guidePages)).getAdapter().getCount());
		// The pager opens on index 1 of its 3 pages, not on index 0.
		assertEquals(1, ((ViewPager) home.findViewById(R.id.main_guidePages)).getCurrentItem());
	}

	@Test
	public void gridSitesOpenByType() throws Exception {
		SttmFristActivity home = launch(false).get();
		GridView grid = mainGrid(home);
		// type 0: a plain link
		grid.performItemClick(null, 0, 0);
		Intent web = shadowOf(home).getNextStartedActivity();
		assertEquals(SttmWebSiteWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://portal.example/site/news.html", web.getStringExtra("url_name"));
		// type 1: a link whose click is reported
		grid.performItemClick(null, 1, 1);
		assertEquals("http://portal.example/site/video.html", shadowOf(home).getNextStartedActivity().getStringExtra("url_name"));
		// awaitReport polls the stub's report list for up to about 10 s; the contains check fails
		// the test if it timed out without the line.
		assertTrue(HomeSupport.awaitReport("navsite.example/topcelllink id=12").contains("navsite.example/topcelllink id=12"));
		// type 2: app detail, the game info is fetched first
		grid.performItemClick(null, 2, 2);
		// A background thread starts this activity after the fetch, so the test polls instead of
		// reading the next intent at once.
		Intent detail = HomeSupport.awaitStarted(home);
		assertEquals(SttmGameDescrible.class.getName(), detail.getComponent().getClassName());
		assertEquals("2001", detail.getStringExtra("id"));
		// tapped again, the game is already known and opens by the same id
		grid.performItemClick(null, 2, 2);
		// No wait here: with the game already known, the intent is started before performItemClick
		// returns.
		assertEquals("2001", shadowOf(home).getNextStartedActivity().getStringExtra("id"));
		// type 3: game centre; type 4: app store
		grid.performItemClick(null, 3, 3);
		assertEquals(SttmWebSiteGameAppActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		grid.performItemClick(null, 4, 4);
		assertEquals(SttmWebSiteStoreAppActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void dailyRefreshRebuildsFromTheServerAndCanRunTwice() throws Exception {
		SttmFristActivity home = launch(true).get();
		// /loading has 6 sites (Chinese titles); the bundled config's 12 are replaced.
		List<ServerInfo> rows = rows();
		// 6 server sites plus the empty slot give 7 rows, all on the main grid, so the pager needs
		// only 2 pages instead of 3.
		assertEquals(7, rows.size());
		assertEquals("新闻", rows.get(0).getAddress());
		assertEquals(7, mainGrid(home).getAdapter().getCount());
		assertEquals(2, ((ViewPager) home.findViewById(R.id.main_guidePages)).getAdapter().getCount());
		File links = new File(home.getFilesDir(), "links.txt");
		assertTrue(links.exists());
		assertEquals(HomeSupport.today(), home.getSharedPreferences("file_exist", 0).getString("date", ""));
		// A second refresh in the same run parses again and saves the date again.
		home.getSharedPreferences("file_exist", 0).edit().putString("date", "00").commit();
		// The new controller is not used; the check reads the same application preferences through
		// the first activity.
		launch(true);
		assertEquals(HomeSupport.today(), home.getSharedPreferences("file_exist", 0).getString("date", ""));
	}

	@Test
	public void siteIconWithoutSuffixIsFetchedAndCached() {
		SttmFristActivity home = launch(false).get();
		ServerInfo site = new ServerInfo(0, "Notes", "http://portal.example/site/notes.html", "false");
		site.setHeader("http://img.example/logo/notes");
		// The adapter starts the icon fetch from its constructor; the header has no file suffix,
		// yet the cache file ends in .png.
		new NavigationListAdapter(Arrays.asList(site), home, 480, 800, "1");
		File cached = new File(Environment.getExternalStorageDirectory(), NavigationListAdapter.cacheDir + "/notes.png");
		// await gives up after about 15 s without failing, so the next assert is what reports a
		// missing file.
		HomeSupport.await(cached::isFile);
		assertTrue(cached.isFile());
	}

	@Test
	public void deviceInfoGoesIntoQueriesEncoded() {
		SttmFristActivity home = launch(false).get();
		NavigationState state = NavigationState.getInstance();
		state.setDeviceInfo("", "", "en", "J99999999", "1.0", "", "", "", "1", "", "", "35",
				"Mozilla/5.0 (Linux; Android 14)");
		String query = state.buildQueryParams(home);
		// Form encoding turns "/" into %2F, spaces into +, "(" into %28, ";" into %3B and ")" into
		// %29, and uaname must come right before isapp.
		assertTrue(query, query.contains("&uaname=Mozilla%2F5.0+%28Linux%3B+Android+14%29&isapp="));
	}

	@Test
	public void toolbarAndPages() {
		SttmFristActivity home = launch(false).get();
		NavigationState state = NavigationState.getInstance();
		// forward returns to the web page behind the home tab
		state.registerWebView(state.getCurrentTabId(), new WebView(home));
		state.setTabStatus(state.getCurrentTabId(), 1);
		home.findViewById(R.id.tab_forward_layout).performClick();
		Intent web = shadowOf(home).getNextStartedActivity();
		assertEquals(SttmWebSiteWebActivity.class.getName(), web.getComponent().getClassName());
		// home and back both bring the home screen forward
		home.findViewById(R.id.tab_home_layout).performClick();
		assertEquals(SttmFristActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.tab_back_layout).performClick();
		assertEquals(SttmFristActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// the pages popup lists the open pages; "new page" adds one
		home.findViewById(R.id.tab_pages_layout).performClick();
		ListView pages = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.page_list);
		assertEquals(1, pages.getAdapter().getCount());
		((View) pages.getParent()).findViewById(R.id.page_btn).performClick();
		settle(5);
		assertEquals(2, pages.getAdapter().getCount());
		assertEquals("2", ((TextView) home.findViewById(R.id.pages_iv)).getText().toString());
		// tapping a row switches to that page, tapping its right end closes it
		View row = pages.getAdapter().getView(0, null, pages);
		// Each row's web item carries its tab id as the tag.
		int firstId = (Integer) row.findViewById(R.id.list_item_web).getTag();
		// On a 480-wide screen x = 10 lands on the left of the row and switches tabs; x = 470
		// lands on the right end and closes the tab.
		touch(row.findViewById(R.id.list_item_web), 10);
		assertEquals(firstId, state.getCurrentTabId());
		touch(row.findViewById(R.id.list_item_web), 470);
		assertEquals(1, pages.getAdapter().getCount());
		// at most 9 pages
		for (int i = 0; i < 9; i++) {
			home.findViewById(R.id.tab_pages_layout).performClick();
			((View) pages.getParent()).findViewById(R.id.page_btn).performClick();
		}
		settle(5);
		assertEquals(9, state.getTabCount());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(home.getString(R.string.open_max)));
	}

	@Test
	public void pagesPopupRowTapSwitchesAndRightEndCloses() {
		SttmFristActivity home = launch(false).get();
		NavigationState state = NavigationState.getInstance();
		home.findViewById(R.id.tab_pages_layout).performClick();
		ListView pages = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.page_list);
		((View) pages.getParent()).findViewById(R.id.page_btn).performClick();
		settle(5);
		home.findViewById(R.id.tab_pages_layout).performClick();
		settle(1);
		// a finger on the first row the list shows switches to that page
		int firstId = (Integer) pages.getChildAt(0).findViewById(R.id.list_item_web).getTag();
		// The new page became current, so the first row is a different tab and the switch is
		// observable.
		assertTrue(firstId != state.getCurrentTabId());
		touch(pages.getChildAt(0), 10);
		assertEquals(firstId, state.getCurrentTabId());
		// one at the right end of the second row closes that page
		touch(pages.getChildAt(1), 470);
		assertEquals(1, state.getTabCount());
		assertEquals(1, pages.getAdapter().getCount());
		// Closing the other row leaves the page that was just switched to as current.
		assertEquals(firstId, state.getCurrentTabId());
	}

	private static void touch(View v, float x) {
		// A DOWN then an UP at the same x, with y = 5 and zero times, acts as a tap at that spot.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
	}

	@Test
	public void menuItemsAndBackTwiceToExit() {
		SttmFristActivity home = launch(false).get();
		home.findViewById(R.id.tab_menu_layout).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(menu.isShowing());
		GridView items = (GridView) menu.findViewById(R.id.gridview);
		// The menu holds 8 items; the positions tested are 0, 1, 2, 5, 6 and 7.
		assertEquals(8, items.getAdapter().getCount());
		items.performItemClick(null, 0, 0);
		Intent bookmarks = shadowOf(home).getNextStartedActivity();
		assertEquals(SttmBookHisActivity.class.getName(), bookmarks.getComponent().getClassName());
		assertEquals(0, bookmarks.getIntExtra("currentState", -1));
		assertFalse(menu.isShowing());
		items.performItemClick(null, 1, 1);
		// Items 0 and 1 differ only in the currentState extra, 0 or 1.
		assertEquals(1, shadowOf(home).getNextStartedActivity().getIntExtra("currentState", -1));
		items.performItemClick(null, 2, 2);
		assertEquals(SttmDownManagerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		items.performItemClick(null, 6, 6);
		assertEquals(SttmSkinActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// full screen toggles the window flag and the label
		items.performItemClick(null, 5, 5);
		assertTrue((home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// After turning full screen on, item 5's label switches to the not_full text.
		assertEquals(home.getString(R.string.not_full), ((java.util.Map) items.getAdapter().getItem(5)).get("itemText"));
		items.performItemClick(null, 5, 5);
		assertEquals(0, home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// refresh on the home page only says so
		items.performItemClick(null, 7, 7);
		assertEquals(home.getString(R.string.home_refresh), ShadowToast.getTextOfLatestToast());
		// the menu key opens the same dialog
		home.onMenuOpened(0, null);
		assertTrue(menu.isShowing());
		// back twice within 2 s exits
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(home.getString(R.string.again_to_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		// The second back press must come within 2 s of the first, so no looper time is advanced
		// between them.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
	}

	@Test
	public void savedSkinIsAppliedOnResume() {
		ActivityController<SttmFristActivity> controller = launch(false);
		SttmFristActivity home = controller.get();
		// The skin is stored as a drawable resource id written as a string.
		home.getSharedPreferences("skinkey", 0).edit().putString("skin", String.valueOf(R.drawable.menu_skin)).commit();
		// Pause then resume makes the activity read the preference again and set the background.
		controller.pause().resume();
		assertEquals(R.drawable.menu_skin,
				shadowOf(home.findViewById(R.id.main_layout).getBackground()).getCreatedFromResId());
	}

	@Test
	public void savedSkinShowsOnTheFirstHomeScreen() {
		// Written before the launch, so the very first creation must apply it.
		RuntimeEnvironment.getApplication().getSharedPreferences("skinkey", 0).edit()
				.putString("skin", String.valueOf(R.drawable.menu_skin)).commit();
		SttmFristActivity home = launch(false).get();
		assertEquals(R.drawable.menu_skin,
				shadowOf(home.findViewById(R.id.main_layout).getBackground()).getCreatedFromResId());
	}
}
