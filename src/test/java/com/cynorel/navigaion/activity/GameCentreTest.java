/*
 * Robolectric tests that drive the game centre against the stub server. They check its lists,
 * category, search and detail navigation, the row download button and the reload after
 * reconnecting. setUp fakes a mounted card with free space. tearDown undoes shared static state,
 * because these statics outlive each test: the base URL, downloaded files, downloads held by
 * MarketSources and SttmFristActivity's return fields. Waits use StoreAppTest.waitFor. Their
 * conditions compare the activity's item lists with the shared queues by identity.
 */
package com.cynorel.navigaion.activity;

import static com.cynorel.navigaion.activity.StoreAppTest.names;
import static com.cynorel.navigaion.activity.StoreAppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.downutil.CategoryParser;
import com.cynorel.navigaion.downutil.MarketSources;
import com.cynorel.navigaion.downutil.PackageReceiver;
import com.cynorel.navigaion.util.HttpUtil;
import com.cynorel.navigaion.vo.AppItemInfVO;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.android.controller.ActivityController;

/** Game centre against navstub. */
@RunWith(RobolectricTestRunner.class)
public class GameCentreTest {

	Context app;
	/**
	 * Items whose download a test starts; tearDown deletes their files.
	 */
	List<AppItemInfVO> downloads = new java.util.ArrayList<AppItemInfVO>();

	@Before
	public void setUp() {
		navstub.StubServer.ensureStarted();
		app = RuntimeEnvironment.getApplication();
		// free space for the download's space check
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers 100000 total, free and available blocks for both the external storage and the
		// system root paths, so a space check on either finds room.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		ShadowStatFs.registerStats(Environment.getRootDirectory(), 100000, 100000, 100000);
	}

	@After
	public void tearDown() {
		// Restores the base URL that listsLoadWhenTheNetworkComesBack changes, so the next test
		// reaches the stub again.
		NavigationState.baseUrl = "http://downloads.example";
		// remove what the test downloaded
		for (AppItemInfVO vo : downloads) {
			if (vo.status.filePath != null) {
				new java.io.File(vo.status.filePath).delete();
			}
		}
		// Releases downloads through the sources from MarketSources.getInstance so their state
		// does not carry into the next test.
		MarketSources.getInstance(app).releaseDownloads();
		SttmFristActivity.returnMarket = "";
		SttmFristActivity.typeListReturnMarket = "";
	}

	/**
	 * Only a key-down event is built, and the activities' onKeyDown is called with it directly.
	 */
	static KeyEvent back() {
		return new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
	}

	@Test
	public void gameCentreOpensOnNewestThenFeatured() throws Exception {
		final SttmWebSiteGameAppActivity game = Robolectric.buildActivity(SttmWebSiteGameAppActivity.class).setup().get();
		// The pager starts on page 1, whose list is the newest one checked next.
		assertEquals(1, game.pager.getCurrentItem());
		// This holds only when the adapter's items are the very updateQueue object of the shared
		// sources and not an equal copy, and rows exist. A list filled from any other source does
		// not satisfy it.
		waitFor("newest games", () -> game.newFreeItems == game.marketSources.updateQueue && game.secondListAdapter.getCount() > 0);
		assertEquals(List.of("飞机大战", "跑酷达人", "消消乐", "中国象棋", "斗地主"), names(game.secondListAdapter));
		// The loading layout must be hidden once the list is filled.
		assertEquals(View.GONE, game.secondLoadLayout.getVisibility());

		game.featuredTab.performClick();
		waitFor("featured games", () -> game.hotFreeItems == game.marketSources.verifiedApps && game.firstListAdapter.getCount() > 0);
		assertEquals(List.of("消消乐", "跑酷达人", "中国象棋"), names(game.firstListAdapter));
		// The second banner item's icon path must match the stub's data.
		assertEquals("http://img.example/adv/newgames.png", ((AppItemInfVO) game.firstAdapter.getItem(1)).iconPath);
	}

	@Test
	@Config(shadows = VoiceSearchTest.ActiveKeyboard.class)
	public void categorySearchAndDetailReturnToGameCentre() throws Exception {
		// Game categories are fetched from the stub and parsed under "gametype" before setup. The
		// grid then holds the entry at position 1 whose click yields type id 202.
		CategoryParser.parseCategories(app, HttpUtil.httpGet("http://downloads.example/findgametypeforbrowser?"), "gametype");
		ActivityController<SttmWebSiteGameAppActivity> controller = Robolectric.buildActivity(SttmWebSiteGameAppActivity.class).setup();
		final SttmWebSiteGameAppActivity game = controller.get();
		waitFor("newest games", () -> game.newFreeItems == game.marketSources.updateQueue && game.secondListAdapter.getCount() > 0);

		// category → its list → back to the game centre
		game.pager.setCurrentItem(2);
		// A null view at position 1 fires the grid's item listener the way a tap on that cell
		// would.
		game.categoryGrid.performItemClick(null, 1, 1);
		Intent typeIntent = shadowOf(game).getNextStartedActivity();
		assertEquals("202", typeIntent.getStringExtra("type_id"));
		final TypeListActivity list = Robolectric.buildActivity(TypeListActivity.class, typeIntent).setup().get();
		// The list activity is built by hand from the captured intent, because Robolectric only
		// records started activities.
		waitFor("board games", () -> list.downloadHelper != null && list.downloadHelper.getCount() == 2);
		assertEquals(List.of("中国象棋", "斗地主"), names(list.downloadHelper));
		// Back from the category list is expected to start the game centre again.
		list.onKeyDown(KeyEvent.KEYCODE_BACK, back());
		assertEquals(SttmWebSiteGameAppActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		// Pausing and resuming the game centre models coming back to it before the search step.
		controller.pause().resume();

		// search carries the typed text and comes back here
		((TextView) game.findViewById(R.id.search_tv)).setText("跑酷");
		game.findViewById(R.id.search_button).performClick();
		Intent searchIntent = shadowOf(game).getNextStartedActivity();
		assertEquals(SttmAppSearchResult.class.getName(), searchIntent.getComponent().getClassName());
		assertEquals("跑酷", searchIntent.getStringExtra("searchKey"));
		// The "activity" extra names the caller, and back on the search screen below leads to the
		// game centre.
		assertEquals("game", searchIntent.getStringExtra("activity"));
		// Enter searches once for its press and release
		View box = game.findViewById(R.id.search_tv);
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals("跑酷", shadowOf(game).getNextStartedActivity().getStringExtra("searchKey"));
		// Null here shows the Enter release started no second search.
		assertNull(shadowOf(game).getNextStartedActivity());
		ActivityController<SttmAppSearchResult> searchController = Robolectric.buildActivity(SttmAppSearchResult.class, searchIntent).setup();
		SttmAppSearchResult search = searchController.get();
		search.onKeyDown(KeyEvent.KEYCODE_BACK, back());
		assertEquals(SttmWebSiteGameAppActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
		searchController.pause().stop().destroy();

		// a game opens its detail, whose back returns here
		game.secondList.performItemClick(null, 0, 0);
		// The detail start is read from the application's shadow rather than the activity's.
		Intent detailIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SttmGameDescrible.class.getName(), detailIntent.getComponent().getClassName());
		ActivityController<SttmGameDescrible> detailController = Robolectric.buildActivity(SttmGameDescrible.class, detailIntent).setup();
		SttmGameDescrible detail = detailController.get();
		assertEquals("飞机大战", ((TextView) detail.findViewById(R.id.info_app_name)).getText().toString());
		detail.findViewById(R.id.info_back_icon_btn).performClick();
		assertEquals(SttmWebSiteGameAppActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		// the closed detail no longer hears the shared game item
		detailController.pause().stop().destroy();
		assertFalse(detail.appInfo.listeners.contains(detail));
	}

	@Test
	public void rowButtonDownloadsPausesResumesInstallsAndOpens() throws Exception {
		final SttmWebSiteGameAppActivity game = Robolectric.buildActivity(SttmWebSiteGameAppActivity.class).setup().get();
		waitFor("newest games", () -> game.newFreeItems == game.marketSources.updateQueue && game.secondListAdapter.getCount() > 0);
		// the list's own row for the first game, under the banner header
		game.secondList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		// The ListView creates its child rows only after a layout, so measuring and laying out are
		// needed before getChildAt.
		game.secondList.layout(0, 0, 480, 800);
		View row = game.secondList.getChildAt(1);
		final AppItemInfVO item = (AppItemInfVO) game.secondListAdapter.getItem(0);
		downloads.add(item);
		View button = row.findViewById(R.id.left_layout);
		// The button's tag is the item's key, which ties the row's button to the item it controls.
		assertEquals(item.getKey(), button.getTag());
		TextView label = (TextView) row.findViewById(R.id.progress_number);
		// the download task is held until the test lets it run
		List<Runnable> held = new ArrayList<Runnable>();
		// The paused AsyncTask executor is replaced with this list, so download tasks queue up
		// here and do not run.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		// The first click sets "start" and the second pauses. Idling the main looper runs the
		// queued UI work before the label is read.
		button.performClick();
		assertEquals("start", item.status.state);
		button.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("pause", item.status.state);
		assertEquals(app.getString(R.string.down_continue), label.getText().toString());
		// Tasks queued before the pause are dropped, so held.get(0) below is the one queued by the
		// resume click.
		held.clear();
		button.performClick();
		assertEquals("start", item.status.state);
		// Running the held task on the test thread performs the download against the stub, and
		// waitFor then waits for the "finish" state.
		held.get(0).run();
		waitFor("download finished", () -> "finish".equals(item.status.state));
		assertEquals(app.getString(R.string.install_down), label.getText().toString());
		// Earlier recorded starts are cleared, so the next one read is the install intent.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		button.performClick();
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(install);
		assertEquals("application/vnd.android.package-archive", install.getType());

		// once the package is installed, the button opens it
		String pkg = item.getPackageName();
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		// Registers the item's package as installed, with a launcher activity named pkg + ".Main"
		// that the button's open step can resolve.
		shadowOf(app.getPackageManager()).installPackage(info);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = pkg;
		launcher.activityInfo.name = pkg + ".Main";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), launcher);
		// the manifest's package receiver (its registration is checked in MarketEngineTest)
		new PackageReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
		// Idling runs the UI work that follows the package-added broadcast. The state becomes
		// "install" and the label switches to play.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("install", item.status.state);
		assertEquals(app.getString(R.string.play_down), label.getText().toString());
		button.performClick();
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The open intent must target the launcher activity registered above.
		assertEquals(pkg + ".Main", open.getComponent().getClassName());
	}

	@Test
	public void listsLoadWhenTheNetworkComesBack() throws Exception {
		// Points requests at a base where they fail, so the newest list's request ends with no
		// data.
		NavigationState.baseUrl = "http://127.0.0.1:9";
		final SttmWebSiteGameAppActivity game = Robolectric.buildActivity(SttmWebSiteGameAppActivity.class).setup().get();
		// This waits for the same setup GameConnectivityReceiver checks: loading finished with an
		// empty updateQueue and pausedHolder reporting "End".
		waitFor("failed load", () -> game.secondLoadLayout.getVisibility() == View.GONE
				&& "End".equals(game.marketSources.pausedHolder.getStatus()));
		assertTrue(game.marketSources.updateQueue.isEmpty());
		// meanwhile the bundled data6.json list shows
		assertEquals(List.of("飞机大战", "跑酷达人", "消消乐"), names(game.secondListAdapter));

		NavigationState.baseUrl = "http://downloads.example";
		// With the base URL restored, this broadcast is expected to reload the newest list, which
		// then fills the shared queue with the stub's five games.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor("lists after reconnect", () -> game.newFreeItems == game.marketSources.updateQueue && game.secondListAdapter.getCount() == 5);
		assertEquals("飞机大战", names(game.secondListAdapter).get(0));
	}
}
