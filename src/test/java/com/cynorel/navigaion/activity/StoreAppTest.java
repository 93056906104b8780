/*
 * Robolectric tests for the app store screen, its category list, search results and app detail
 * screen, all backed by the navstub server. setUp starts the stub and registers mounted storage
 * with free blocks so a download's space check passes. tearDown deletes downloaded files, releases
 * the MarketSources downloads, clears the static return fields on SttmFristActivity and
 * SttmAppSearchResult, and puts navstub back on its own data. Tests drive one screen, take the
 * Intent it starts and build the next activity from that Intent. Work that finishes off the main
 * thread is awaited with waitFor.
 */
package com.cynorel.navigaion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.downutil.CategoryParser;
import com.cynorel.navigaion.downutil.MarketSources;
import com.cynorel.navigaion.util.HttpUtil;
import com.cynorel.navigaion.vo.AppItemInfVO;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** App store, category list, search and detail, against navstub. */
@RunWith(RobolectricTestRunner.class)
public class StoreAppTest {

	/**
	 * Application context, set in setUp and used by tearDown and the tests for strings, intents
	 * and system services.
	 */
	Context app;
	/**
	 * A test adds each item here before downloading it, so tearDown can delete the file it wrote.
	 */
	List<AppItemInfVO> downloads = new java.util.ArrayList<AppItemInfVO>();

	@Before
	public void setUp() {
		navstub.StubServer.ensureStarted();
		app = RuntimeEnvironment.getApplication();
		// free space for the download's space check
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The arguments are block count, free blocks and available blocks, 100000 each, for the
		// external storage and root directories.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		ShadowStatFs.registerStats(Environment.getRootDirectory(), 100000, 100000, 100000);
	}

	@After
	public void tearDown() throws Exception {
		// the market engine is a process-wide singleton; start each test with a fresh one
		// remove what the test downloaded
		for (AppItemInfVO vo : downloads) {
			// filePath stays null when a download never created a file, so there is nothing to
			// delete.
			if (vo.status.filePath != null) {
				new java.io.File(vo.status.filePath).delete();
			}
		}
		// MarketSources comes from getInstance, so without this its downloads would carry into the
		// next test.
		MarketSources.getInstance(app).releaseDownloads();
		SttmFristActivity.returnMarket = "";
		SttmFristActivity.typeListReturnMarket = "";
		SttmAppSearchResult.lastPage = "";
		// Only reloads navstub when a test called serveMoreApps.
		serveStubData();
	}

	/**
	 * Polls for up to 20 s. Each round idles the main looper first so posted results land, then
	 * checks the condition, so one that already holds returns without sleeping. On timeout it
	 * fails with the given label; otherwise it sleeps 50 ms and tries again.
	 */
	public static void waitFor(String what, Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(50);
		}
	}

	/**
	 * Collects the app names in adapter order; every item must be an AppItemInfVO, or the cast
	 * throws.
	 */
	static List<String> names(ListAdapter adapter) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			out.add(((AppItemInfVO) adapter.getItem(i)).getAppName());
		}
		return out;
	}

	/**
	 * Each call takes one Intent off the application shadow's queue of started activities, so a
	 * bare call drops an earlier start before the next check.
	 */
	Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Makes navstub serve a copy of its data with n more recommended apps 应用1..n (older and less
	 * downloaded than the others, so they come last in both lists), for a second page of nine.
	 */
	public static void serveMoreApps(int n) throws Exception {
		// The data copy lives in the app's files directory; portal and skins are copied unchanged
		// and only the catalogue is rewritten.
		File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "navstub-data");
		dir.mkdirs();
		Files.copy(new File("stubs/data/portal.json").toPath(), new File(dir, "portal.json").toPath());
		Files.copy(new File("stubs/data/skins.json").toPath(), new File(dir, "skins.json").toPath());
		JSONObject catalogue = new JSONObject(new String(Files.readAllBytes(new File("stubs/data/catalogue.json").toPath()), "UTF-8"));
		JSONArray apps = catalogue.getJSONArray("apps");
		for (int i = 1; i <= n; i++) {
			// Each new app is a deep copy of the first catalogue entry, made by reparsing its
			// JSON, so editing the copy leaves that entry alone. Ids run from 1100+i; for n=7 they
			// are 1101 to 1107, with download counts 1 to 7 and recommend set to true.
			apps.put(new JSONObject(apps.getJSONObject(0).toString()).put("id", "" + (1100 + i)).put("name", "应用" + i)
					.put("oritime", "2026-01-0" + i).put("downcount", i).put("recommend", true));
		}
		Files.write(new File(dir, "catalogue.json").toPath(), catalogue.toString().getBytes("UTF-8"));
		// navstub reads its data directory from this property when load runs.
		System.setProperty("navstub.data", dir.getPath());
		navstub.StubServer.load();
	}

	/** Back to navstub's own data after serveMoreApps. */
	public static void serveStubData() throws Exception {
		// clearProperty returns the old value, so the reload only happens when serveMoreApps had
		// set the property; otherwise the stub keeps the data it already has.
		if (System.clearProperty("navstub.data") != null) {
			navstub.StubServer.load();
		}
	}

	@Test
	public void storeListsShowEveryEntry() throws Exception {
		final SttmWebSiteStoreAppActivity store = Robolectric.buildActivity(SttmWebSiteStoreAppActivity.class).setup().get();
		// The newest list counts as loaded once baiduItemsPrimary is the very object
		// marketSources.retryQueue (identity, not equality) and the adapter has rows.
		waitFor("newest list", () -> store.baiduItemsPrimary == store.marketSources.retryQueue && store.baiduAdapter.getCount() > 0);
		assertEquals(List.of("文件管理", "音乐盒", "晴天天气", "随手笔记", "聊聊", "视频播放器"), names(store.baiduAdapter));
		store.featuredTab.performClick();
		waitFor("featured list", () -> store.gameItemsPrimary == store.marketSources.skipQueue && store.gameAdapter.getCount() > 0);
		assertEquals(List.of("聊聊", "晴天天气", "随手笔记", "视频播放器"), names(store.gameAdapter));
	}

	@Test
	public void storeOpensOnNewestThenFeaturedAndPagesOnScroll() throws Exception {
		// Seven extra apps make both lists fill a first page of nine and leave more for a second
		// page.
		serveMoreApps(7);
		final SttmWebSiteStoreAppActivity store = Robolectric.buildActivity(SttmWebSiteStoreAppActivity.class).setup().get();
		// The store opens on page 1, the newest list.
		assertEquals(1, store.pager.getCurrentItem());
		waitFor("newest list", () -> store.baiduAdapter != null
				&& store.baiduItemsPrimary == store.marketSources.retryQueue && store.baiduAdapter.getCount() > 0);
		assertEquals(View.GONE, store.baiduLoadLayout.getVisibility());
		// The six stub apps come first, then the added apps in reverse order of i, cut off at
		// nine: 应用7, 应用6, 应用5.
		assertEquals(List.of("文件管理", "音乐盒", "晴天天气", "随手笔记", "聊聊", "视频播放器", "应用7", "应用6", "应用5"),
				names(store.baiduAdapter));

		store.featuredTab.performClick();
		waitFor("featured list", () -> store.gameItemsPrimary == store.marketSources.skipQueue
				&& store.gameAdapter.getCount() == 9);
		// The four recommended stub apps plus 应用7 to 应用3 fill the nine; 应用2 and 应用1 are left for
		// page 1.
		assertEquals(List.of("聊聊", "晴天天气", "随手笔记", "视频播放器", "应用7", "应用6", "应用5", "应用4", "应用3"),
				names(store.gameAdapter));
		// the adverts show in the header's looping banner
		android.widget.SpinnerAdapter banner = ((android.widget.Gallery) store.gameHeadView.findViewById(R.id.head_gallery)).getAdapter();
		assertEquals("http://img.example/adv/weather.png", ((AppItemInfVO) banner.getItem(0)).iconPath);
		assertEquals("http://img.example/adv/topic.png", ((AppItemInfVO) banner.getItem(3)).iconPath);

		// scrolling to the end asks for page 1
		store.gameAdapter.onScroll(store.gameList, 1, 3, 4);
		waitFor("second page", () -> store.gameAdapter.getCount() == 11);
		assertEquals(List.of("应用2", "应用1"), names(store.gameAdapter).subList(9, 11));
	}

	@Test
	public void appThatIsAlsoAnAdvertShowsItsDescription() throws Exception {
		final SttmWebSiteStoreAppActivity store = Robolectric.buildActivity(SttmWebSiteStoreAppActivity.class).setup().get();
		waitFor("newest list", () -> store.baiduItemsPrimary == store.marketSources.retryQueue && store.baiduAdapter.getCount() > 0);
		// 晴天天气 also comes as advert 901, with a link of its own. When the advert comes before the
		// app's own entry (the app on a later page), the merge keeps the advert object as the app.
		AppItemInfVO advert = (AppItemInfVO) store.baiduItemsSecondary.get(0);
		assertEquals("1002", advert.getKey());
		assertEquals(1, advert.getDownloadedSize());
		// Putting the advert into appsByName under the app's key makes it the object the row click
		// opens.
		store.marketSources.appsByName.put("1002", advert);
		// row 3 under the header: 晴天天气
		store.baiduList.performItemClick(null, 3, 0);
		SttmGameDescrible detail = Robolectric.buildActivity(SttmGameDescrible.class, nextStarted()).setup().get();
		assertEquals("晴天天气", ((android.widget.TextView) detail.findViewById(R.id.info_app_name)).getText().toString());
		assertEquals("未来七天天气预报。", detail.contentText.getText().toString());
	}

	@Test
	public void categoryOpensItsListAndBackReturnsToStore() throws Exception {
		// Fetches the category list from the stub and parses it under "apptype" before the store
		// opens, so the category grid has entries.
		CategoryParser.parseCategories(app, HttpUtil.httpGet("http://downloads.example/findapptypeforbrowser?"), "apptype");
		final SttmWebSiteStoreAppActivity store = Robolectric.buildActivity(SttmWebSiteStoreAppActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Page 2 holds the category grid; its first entry is category 101, 工具.
		store.pager.setCurrentItem(2);
		store.gridView.performItemClick(null, 0, 0);
		Intent intent = shadowOf(store).getNextStartedActivity();
		assertEquals(TypeListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("101", intent.getStringExtra("type_id"));
		assertEquals("工具", intent.getStringExtra("type_name"));

		final TypeListActivity list = Robolectric.buildActivity(TypeListActivity.class, intent).setup().get();
		// downloadHelper is the list's adapter and stays null until the fetch returns, so it is
		// checked before its count.
		waitFor("category apps", () -> list.downloadHelper != null && list.downloadHelper.getCount() == 3);
		assertEquals(List.of("随手笔记", "晴天天气", "文件管理"), names(list.downloadHelper));
		assertEquals(View.VISIBLE, list.listView.getVisibility());

		list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(SttmWebSiteStoreAppActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void categoryListEmptyAndOffline() throws Exception {
		// an empty category stops the spinner
		Intent empty = new Intent(app, TypeListActivity.class).putExtra("type_id", "999").putExtra("type_name", "x");
		final TypeListActivity list = Robolectric.buildActivity(TypeListActivity.class, empty).setup().get();
		final View spinner = list.findViewById(R.id.load_rl);
		waitFor("spinner hidden", () -> spinner.getVisibility() == View.GONE);
		assertEquals(0, list.downloadHelper.getCount());
		list.finish();

		// without network the retry panel shows; retry with network back reloads
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so it can be put back before retrying.
		android.net.NetworkInfo info = cm.getActiveNetworkInfo();
		// A null active network makes the screen treat the device as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		Intent tools = new Intent(app, TypeListActivity.class).putExtra("type_id", "103").putExtra("type_name", "影音");
		final TypeListActivity offline = Robolectric.buildActivity(TypeListActivity.class, tools).setup().get();
		View retry = offline.findViewById(R.id.type_no_net_layout);
		assertEquals(View.VISIBLE, retry.getVisibility());
		// No adapter exists while offline, because no fetch has been made.
		assertTrue(offline.downloadHelper == null);
		shadowOf(cm).setActiveNetworkInfo(info);
		retry.performClick();
		// Category 103 has two apps in the stub data.
		waitFor("reloaded", () -> offline.downloadHelper != null && offline.downloadHelper.getCount() == 2);
		assertEquals(View.GONE, retry.getVisibility());
		assertEquals(View.VISIBLE, offline.listView.getVisibility());
	}

	@Test
	public void searchListsMatchesOffersHotWordsAndGoesBack() throws Exception {
		final SttmWebSiteStoreAppActivity store = Robolectric.buildActivity(SttmWebSiteStoreAppActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		((android.widget.TextView) store.findViewById(R.id.search_tv)).setText("天气");
		store.findViewById(R.id.search_button).performClick();
		Intent intent = shadowOf(store).getNextStartedActivity();
		assertEquals(SttmAppSearchResult.class.getName(), intent.getComponent().getClassName());
		assertEquals("天气", intent.getStringExtra("searchKey"));

		final SttmAppSearchResult search = Robolectric.buildActivity(SttmAppSearchResult.class, intent).setup().get();
		waitFor("results", () -> search.listView.getAdapter() != null && search.listView.getAdapter().getCount() == 1
				&& search.listView.getVisibility() == View.VISIBLE);
		assertEquals("晴天天气", ((AppItemInfVO) search.listView.getAdapter().getItem(0)).getAppName());
		// The hot words feed the search box's drop-down adapter, five of them.
		waitFor("hot words", () -> search.searchEdit.getAdapter() != null && search.searchEdit.getAdapter().getCount() == 5);

		// a result opens its detail, whose back returns to the search
		search.listView.performItemClick(null, 0, 0);
		SttmGameDescrible detail = Robolectric.buildActivity(SttmGameDescrible.class, nextStarted()).setup().get();
		assertEquals("晴天天气", ((android.widget.TextView) detail.findViewById(R.id.info_app_name)).getText().toString());
		detail.findViewById(R.id.info_back_icon_btn).performClick();
		assertEquals(SttmAppSearchResult.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		// an empty box is refused; no match says so
		search.searchEdit.setText("");
		search.findViewById(R.id.search_btn).performClick();
		// An empty box shows the input_game toast right away, with no fetch.
		assertEquals(app.getString(R.string.input_game), ShadowToast.getTextOfLatestToast());
		search.searchEdit.setText("zzzz");
		search.findViewById(R.id.search_btn).performClick();
		// The not-found toast appears only after the fetch returns, hence waitFor.
		waitFor("not found", () -> app.getString(R.string.game_not_found).equals(ShadowToast.getTextOfLatestToast()));

		search.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(SttmWebSiteStoreAppActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void appRowOpensDetailWithGalleryAndDownloads() throws Exception {
		final SttmWebSiteStoreAppActivity store = Robolectric.buildActivity(SttmWebSiteStoreAppActivity.class).setup().get();
		waitFor("newest list", () -> store.baiduItemsPrimary == store.marketSources.retryQueue && store.baiduAdapter.getCount() > 0);
		// row 2 under the header: 音乐盒
		store.baiduList.performItemClick(null, 2, 0);
		Intent intent = nextStarted();
		assertEquals(SttmGameDescrible.class.getName(), intent.getComponent().getClassName());
		// The "activity" extra set to "store" records which screen opened the detail; back uses it
		// to return there.
		assertEquals("store", intent.getStringExtra("activity"));

		SttmGameDescrible detail = Robolectric.buildActivity(SttmGameDescrible.class, intent).setup().get();
		assertEquals("音乐盒", ((android.widget.TextView) detail.findViewById(R.id.info_app_name)).getText().toString());
		assertTrue(((android.widget.TextView) detail.findViewById(R.id.info_app_version)).getText().toString().endsWith("7"));
		assertTrue(((android.widget.TextView) detail.findViewById(R.id.info_app_type)).getText().toString().endsWith("影音"));
		// The download count is the stub's 3100 followed by the downcount1 string.
		assertEquals("3100" + app.getString(R.string.downcount1),
				((android.widget.TextView) detail.findViewById(R.id.info_app_download_count)).getText().toString());
		assertTrue(((android.widget.TextView) detail.findViewById(R.id.info_app_money)).getText().toString()
				.endsWith(app.getString(R.string.un_free)));
		assertEquals("2026-12-08", ((android.widget.TextView) detail.findViewById(R.id.info_app_date)).getText().toString());
		assertEquals("本地与在线音乐播放。", detail.contentText.getText().toString());
		// the description opens from its collapsed height and closes again
		int collapsed = detail.contentText.getMaxLines();
		detail.findViewById(R.id.info_app_info_ce).performClick();
		assertTrue(detail.contentText.getMaxLines() > collapsed);
		detail.findViewById(R.id.info_app_info_ce).performClick();
		assertEquals(collapsed, detail.contentText.getMaxLines());

		// a screenshot opens the full-screen gallery with one dot per picture
		assertEquals(1, detail.screenshotGallery.getAdapter().getCount());
		detail.screenshotGallery.performItemClick(null, 0, 0);
		assertEquals(View.VISIBLE, detail.g_frame_layout.getVisibility());
		assertEquals(1, detail.g_group.getChildCount());
		// With the gallery open, back only closes it and the screen stays.
		detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, detail.g_frame_layout.getVisibility());

		// download, pause and resume (the task is held until the test lets it run), then the
		// finished APK goes to the installer
		final AppItemInfVO item = detail.appInfo;
		downloads.add(item);
		android.widget.TextView message = (android.widget.TextView) detail.findViewById(R.id.info_down_message);
		List<Runnable> held = new ArrayList<Runnable>();
		// AsyncTasks handed to the executor are collected instead of run, so the download cannot
		// finish until the test runs one. The first click starts it and the label turns to
		// pause_down; the second pauses it and the label turns to down_continue.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		message.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.pause_down), message.getText().toString());
		message.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("pause", item.status.state);
		assertEquals(app.getString(R.string.down_continue), message.getText().toString());
		// Dropping the first task leaves only the one queued by the resume click, which is then
		// run on the test thread.
		held.clear();
		message.performClick();
		assertEquals("start", item.status.state);
		held.get(0).run();
		waitFor("download finished", () -> "finish".equals(item.status.state));
		assertEquals(app.getString(R.string.install_down), message.getText().toString());
		// Drops any earlier start so the next read sees only the installer Intent.
		nextStarted();
		detail.findViewById(R.id.info_down_message).performClick();
		Intent install = shadowOf(detail).getNextStartedActivity();
		assertNotNull(install);
		// The installer is started with the APK MIME type.
		assertEquals("application/vnd.android.package-archive", install.getType());

		// back returns to the store that opened it
		detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(SttmWebSiteStoreAppActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}
}
