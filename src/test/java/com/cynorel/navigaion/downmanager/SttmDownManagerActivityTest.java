/*
 * Robolectric tests for the download manager screen and the download objects behind it. The screen
 * has a ViewPager with a downloading page (0) and a downloaded page (1). A local
 * navstub.StubServer serves the example APK and icon URLs. Several things outlive a test: the
 * MarketSources singleton, the static returnMarket and isReloading flags, the archive directory
 * and the saved download rows, and setUp and tearDown reset them. Several tests replace the
 * AsyncTask executor with a list, so download tasks are counted but never run.
 */
package com.cynorel.navigaion.downmanager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.activity.SttmDownManagerActivity;
import com.cynorel.navigaion.activity.SttmFristActivity;
import com.cynorel.navigaion.activity.SttmWebSiteGameAppActivity;
import com.cynorel.navigaion.activity.SttmWebSiteStoreAppActivity;
import com.cynorel.navigaion.activity.SttmWebSiteWebActivity;
import com.cynorel.navigaion.adapter.ListAdapter;
import com.cynorel.navigaion.downutil.AppInfo;
import com.cynorel.navigaion.downutil.DownloadBusiness;
import com.cynorel.navigaion.downutil.DownloadConfig;
import com.cynorel.navigaion.downutil.BitmapLoader;
import com.cynorel.navigaion.downutil.MarketSources;
import com.cynorel.navigaion.downutil.PackageReceiver;
import com.cynorel.navigaion.downutil.SqliteDALDownload;
import com.cynorel.navigaion.vo.AppItemInfVO;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SttmDownManagerActivityTest {

	Context app;

	@Before
	public void setUp() throws Exception {
		navstub.StubServer.ensureStarted();
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 50000 available blocks of Robolectric's 4096-byte block size is 204800000 bytes, the
		// 200000 KB the free-space test relies on.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		File dir = new File(DownloadConfig.azMarketDir);
		dir.mkdirs();
		// Empties the archive directory so APKs written by an earlier test are not scanned into
		// this one.
		for (File f : dir.listFiles())
			f.delete();
		new SqliteDALDownload(app).delete("");
		// returnMarket picks where back leads and isReloading makes the screen open on the
		// downloaded page; both start off.
		SttmFristActivity.returnMarket = "";
		SttmWebSiteWebActivity.isReloading = false;
	}

	@After
	public void tearDown() {
		// The singleton keeps its download list across tests, so its downloads are released after
		// each one.
		MarketSources.getInstance(app).releaseDownloads();
	}

	/**
	 * Waits for both background threads of the singleton: the saved-downloads load and the archive
	 * scan. Otherwise a thread ending late would overwrite items or lists the test has just
	 * changed.
	 */
	static MarketSources start(Context app) throws Exception {
		MarketSources ms = MarketSources.getInstance(app);
		// the saved-downloads load (package-private databaseThread) replaces appItems when it ends
		java.lang.reflect.Field scan = MarketSources.class.getDeclaredField("databaseThread");
		scan.setAccessible(true);
		((Thread) scan.get(ms)).join();
		ms.downloadedThread.join();
		return ms;
	}

	static byte[] get(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		// Copies until read returns -1 at end of stream.
		for (int n; (n = in.read(b)) > 0;)
			out.write(b, 0, n);
		in.close();
		return out.toByteArray();
	}

	/**
	 * Writes only the first length bytes, so a partly downloaded file can be simulated.
	 */
	static void write(File f, byte[] data, int length) throws Exception {
		FileOutputStream out = new FileOutputStream(f);
		out.write(data, 0, length);
		out.close();
	}

	public static SttmDownManagerActivity open() {
		SttmDownManagerActivity a = Robolectric.buildActivity(SttmDownManagerActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	public static ListView page(SttmDownManagerActivity a, int index) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.down_manager_pager);
		// A ListView creates row children only once laid out, so the page is measured and laid out
		// at 480 × 800 before getChildAt is used.
		ListView list = (ListView) pager.getChildAt(index);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list;
	}

	/**
	 * The top-left pixel is enough to tell the default launcher icon from one loaded from the
	 * server.
	 */
	static int pixel(ImageView icon) {
		return ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(0, 0);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** A catalogue app as the store lists it. */
	static AppItemInfVO storeItem(String key, String name, String pkg, String version) {
		// The store keeps the APK URL in appId and the icon URL in description. sourceUrl becomes
		// the last part of the package, e.g. "com.navstub.notes" → "notes", the file name used in
		// azMarketDir.
		AppItemInfVO item = new AppItemInfVO();
		item.setKey(key);
		item.setAppName(name);
		item.setAppId("http://downloads.example/apk/" + pkg + ".apk");
		item.setDescription("http://img.example/icon/" + key + ".png");
		item.setPackageName(pkg);
		item.setVersionCode(version);
		item.setSourceUrl(pkg.substring(pkg.lastIndexOf('.') + 1));
		item.setSize("1");
		return item;
	}

	@Test
	public void tabsFollowThePageAndBackReturnsToTheOpener() {
		SttmDownManagerActivity a = open();
		ViewPager pager = (ViewPager) a.findViewById(R.id.down_manager_pager);
		View downloadingBar = a.findViewById(R.id.down_check_iv);
		View downloadedBar = a.findViewById(R.id.down_check_iv2);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(View.VISIBLE, downloadingBar.getVisibility());
		assertEquals(View.INVISIBLE, downloadedBar.getVisibility());
		a.findViewById(R.id.downed_tv).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(View.INVISIBLE, downloadingBar.getVisibility());
		assertEquals(View.VISIBLE, downloadedBar.getVisibility());
		a.findViewById(R.id.downling_tv).performClick();
		assertEquals(0, pager.getCurrentItem());
		assertEquals(View.VISIBLE, downloadingBar.getVisibility());

		// "store" sends back to the store screen, "game" to the game screen and an empty value to
		// SttmFristActivity.
		SttmFristActivity.returnMarket = "store";
		a.findViewById(R.id.down_manage_back).performClick();
		assertEquals(SttmWebSiteStoreAppActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());

		// a web download just finished: the downloaded page, its bar shown
		SttmWebSiteWebActivity.isReloading = true;
		a = open();
		assertEquals(1, ((ViewPager) a.findViewById(R.id.down_manager_pager)).getCurrentItem());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.down_check_iv).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.down_check_iv2).getVisibility());
		SttmFristActivity.returnMarket = "game";
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(SttmWebSiteGameAppActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		SttmFristActivity.returnMarket = "";
		a = open();
		a.findViewById(R.id.down_manage_back).performClick();
		assertEquals(SttmFristActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void downloadingRowPausesResumesExpandsResetsAndDeletes() throws Exception {
		final List<Runnable> held = new ArrayList<Runnable>();
		// Tasks are collected in held rather than run, so the download never proceeds on its own
		// and the test sets its progress by hand.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		MarketSources ms = start(app);
		AppItemInfVO item = storeItem("1001", "记事本", "com.navstub.notes", "1");
		item.download(app);
		// the first half has arrived
		byte[] whole = get(item.getAppId());
		File part = new File(DownloadConfig.azMarketDir + item.getSourceUrl());
		write(part, whole, whole.length / 2);
		item.status.fileName = item.getSourceUrl();
		item.status.filePath = part.getPath();
		item.status.downloadedSize = whole.length / 2;
		item.status.totalSize = whole.length;
		item.status.progress = 50;

		SttmDownManagerActivity a = open();
		ListView list = page(a, 0);
		assertEquals(1, list.getChildCount());
		View row = list.getChildAt(0);
		assertEquals("记事本", text(row, R.id.tvfilename));
		assertEquals(50, ((ProgressBar) row.findViewById(R.id.pbpercent)).getProgress());
		// While a download runs, its label offers pause_down.
		assertEquals(a.getString(R.string.pause_down), text(row, R.id.progress_text));
		// the icon arrives from the image server in place of the default one (it may already have)
		ImageView icon = (ImageView) row.findViewById(R.id.ivicon);
		int placeholder = ((BitmapDrawable) a.getDrawable(R.drawable.ic_launcher)).getBitmap().getPixel(0, 0);
		// Polls for the icon up to 200 × 50 ms (10 s), idling the looper so the loaded bitmap
		// reaches the row.
		for (int i = 0; i < 200 && pixel(icon) == placeholder; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotEquals(placeholder, pixel(icon));

		// Tapping the row pauses the download and saves "pause" as its switch state; tapping again
		// resumes it and queues exactly one new task.
		row.findViewById(R.id.layout).performClick();
		assertEquals("pause", item.status.state);
		assertEquals(a.getString(R.string.down_continue), text(row, R.id.progress_text));
		assertEquals("pause", ((AppItemInfVO) new DownloadBusiness(app).getDownloadingList().get(0)).status.getSwitchOn());
		held.clear();
		row.findViewById(R.id.layout).performClick();
		assertEquals("start", item.status.state);
		assertEquals(a.getString(R.string.pause_down), text(row, R.id.progress_text));
		assertEquals(1, held.size());

		// After expanding the operations panel the page is laid out again and the row fetched
		// anew, since the list may rebind its children.
		row.findViewById(R.id.left_layout).performClick();
		list = page(a, 0);
		row = list.getChildAt(0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.llItemOperate).getVisibility());
		row.findViewById(R.id.re_down_iv).performClick();
		list = page(a, 0);
		row = list.getChildAt(0);
		assertEquals(0, item.status.progress);
		assertEquals(0, ((ProgressBar) row.findViewById(R.id.pbpercent)).getProgress());

		// Cancelling deletes the partial file and removes the item from the singleton, the saved
		// rows and the page.
		row.findViewById(R.id.cancel_down).performClick();
		assertFalse(part.exists());
		assertFalse(ms.appItems.contains(item));
		assertTrue(new DownloadBusiness(app).getDownloadingList().isEmpty());
		assertEquals(0, page(a, 0).getChildCount());
	}

	/** A row taken over by an app without an icon URL shows the default icon, not the late icon of its former app. */
	@Test
	public void recycledRowGetsNoIconOfItsFormerApp() throws Exception {
		// Tasks go to a throwaway list, so neither download runs.
		ShadowPausedAsyncTask.overrideExecutor(new ArrayList<Runnable>()::add);
		start(app);
		AppItemInfVO notes = storeItem("1001", "记事本", "com.navstub.notes", "1");
		AppItemInfVO chat = storeItem("1003", "聊聊", "com.navstub.chat", "12");
		// An empty description means chat has no icon URL.
		chat.setDescription("");
		notes.download(app);
		chat.download(app);

		SttmDownManagerActivity a = open();
		View row = page(a, 0).getChildAt(0);
		row.findViewById(R.id.cancel_down).performClick();
		// After the first download is cancelled, the same row view is bound to chat.
		assertSame(row, page(a, 0).getChildAt(0));
		assertEquals("聊聊", text(row, R.id.tvfilename));
		// the icon of the removed app arrives
		java.lang.reflect.Field icons = ListAdapter.class.getDeclaredField("downloadManager");
		icons.setAccessible(true);
		BitmapLoader loader = (BitmapLoader) icons.get(page(a, 0).getAdapter());
		for (int i = 0; i < 200 && loader.enabled; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(loader.enabled);
		int placeholder = ((BitmapDrawable) a.getDrawable(R.drawable.ic_launcher)).getBitmap().getPixel(0, 0);
		assertEquals(placeholder, pixel((ImageView) row.findViewById(R.id.ivicon)));
	}

	/** Beyond the running limit a download waits without a task until one ends; starting a running one again keeps its task. */
	@Test
	public void downloadsBeyondTheLimitWaitAndRunningOnesKeepTheirTasks() throws Exception {
		final List<Runnable> held = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		start(app);
		List<AppItemInfVO> items = new ArrayList<AppItemInfVO>();
		// The loop runs maxRetries + 1 times, so one more download than the running limit is
		// started.
		for (int i = 0; i <= DownloadConfig.maxRetries; i++) {
			items.add(storeItem("90" + i, "应用" + i, "com.navstub.app" + i, "1"));
			items.get(i).download(app);
		}
		AppItemInfVO last = items.get(DownloadConfig.maxRetries);
		// The extra download waits with no task, while each running one has queued exactly one.
		assertEquals("wait", last.status.state);
		assertEquals(DownloadConfig.maxRetries, held.size());

		AppItemInfVO first = items.get(0);
		// Starting a running download again leaves its task uncancelled; pausing it lets the
		// waiting one start with one new task.
		first.download(app);
		assertFalse(first.downloadTask.isCancelled());
		first.pauseDownload(app);
		assertEquals("start", last.status.state);
		assertEquals(DownloadConfig.maxRetries + 1, held.size());
	}

	/** The free-space check takes the whole size in bytes; a size the server did not send (-1) holds nothing back. */
	@Test
	public void freeSpaceCheckReadsTheWholeSize() throws Exception {
		final List<Runnable> held = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		start(app);
		// 200000 KB free (setUp): a 250 MB app does not fit
		AppItemInfVO big = storeItem("1001", "记事本", "com.navstub.notes", "1");
		// 262144000 bytes (250 MB) is more than the 204800000 bytes free, so the download is held
		// as "pause" with a toast and no task.
		big.setSize("262144000");
		big.download(app);
		assertEquals("pause", big.status.state);
		assertEquals("sd空间不足", ShadowToast.getTextOfLatestToast());
		assertTrue(held.isEmpty());
		// as a web download whose server sent no length
		AppItemInfVO unknown = storeItem("1003", "聊聊", "com.navstub.chat", "12");
		// A size of -1 skips the space check, so the download starts and queues one task.
		unknown.setSize("-1.0");
		unknown.download(app);
		assertEquals("start", unknown.status.state);
		assertEquals(1, held.size());
	}

	@Test
	public void downloadedPageListsInstallsDeletesAndClearsApks() throws Exception {
		byte[] notes = get("http://downloads.example/apk/com.navstub.notes.apk");
		File notesApk = new File(DownloadConfig.azMarketDir + "notes.apk");
		write(notesApk, notes, notes.length);
		byte[] chat = get("http://downloads.example/apk/com.navstub.chat.apk");
		File chatApk = new File(DownloadConfig.azMarketDir + "chat.apk");
		write(chatApk, chat, chat.length);
		// The files are written before start() so the archive scan lists them; their position is
		// found by file name rather than assumed.
		List found = start(app).downloadedApps;
		int count = found.size();
		int at = -1;
		for (int i = 0; i < count; i++)
			if ("notes.apk".equals(((AppInfo) found.get(i)).fileName))
				at = i;
		assertTrue(count >= 2 && at >= 0);
		// an archive that arrived after the scan: not listed
		File later = new File(DownloadConfig.azMarketDir + "later.apk");
		write(later, chat, chat.length);

		SttmWebSiteWebActivity.isReloading = true;
		SttmDownManagerActivity a = open();
		ListView list = page(a, 1);
		assertEquals(count, list.getChildCount());
		View row = list.getChildAt(at);
		assertEquals("com.navstub.notes", ((AppInfo) found.get(at)).packageName);
		assertEquals(((AppInfo) found.get(at)).label, text(row, R.id.apk_name_tv));
		assertTrue(text(row, R.id.apk_size_tv).startsWith("大小"));

		// Tapping a row shows its open and install actions.
		list.performItemClick(row, at, at);
		row = page(a, 1).getChildAt(at);
		assertEquals(View.VISIBLE, row.findViewById(R.id.open_layout).getVisibility());
		// The install intent views the archive's file path with the APK MIME type.
		row.findViewById(R.id.iv_install).performClick();
		Intent install = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(notesApk.getPath(), install.getData().getPath());

		row.findViewById(R.id.delete_downed).performClick();
		assertFalse(notesApk.exists());
		list = page(a, 1);
		assertEquals(count - 1, list.getChildCount());

		// The re_downed_iv button on any row clears the whole page and every archive in the
		// directory.
		list.getChildAt(0).findViewById(R.id.re_downed_iv).performClick();
		assertEquals(0, page(a, 1).getChildCount());
		assertFalse(chatApk.exists() || later.exists());
	}

	/** Deleting an archive puts its store item back to what the phone has: installed, or not. */
	@Test
	public void deletedApkLeavesItsStoreItemInstalledOrDownloadable() throws Exception {
		for (String name : new String[] { "notes", "chat" }) {
			byte[] apk = get("http://downloads.example/apk/com.navstub." + name + ".apk");
			write(new File(DownloadConfig.azMarketDir + name + ".apk"), apk, apk.length);
		}
		MarketSources ms = start(app);
		AppItemInfVO notes = storeItem("1001", "记事本", "com.navstub.notes", "1");
		AppItemInfVO chat = storeItem("1003", "聊聊", "com.navstub.chat", "12");
		// Entries are added by key so the archive and package handling can find the store items.
		ms.appsByName.put(notes.getKey(), notes);
		ms.appsByName.put(chat.getKey(), chat);
		// notes gets installed; the user keeps its archive
		app.getSharedPreferences("sharesetting", 0).edit().putInt("delcet_dialog", 1).commit();
		PackageInfo info = new PackageInfo();
		info.packageName = "com.navstub.notes";
		info.versionCode = 1;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		shadowOf(app.getPackageManager()).installPackage(info);
		// as the system delivers it to the manifest's receiver
		new PackageReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.navstub.notes")));
		assertEquals("install", notes.status.state);

		SttmWebSiteWebActivity.isReloading = true;
		SttmDownManagerActivity a = open();
		// Rows are found by file name, and the page is fetched again for each name because a
		// delete changes the rows.
		for (String name : new String[] { "notes.apk", "chat.apk" }) {
			ListView list = page(a, 1);
			for (int i = 0; i < list.getCount(); i++)
				if (name.equals(((AppInfo) list.getAdapter().getItem(i)).fileName))
					list.getChildAt(i).findViewById(R.id.delete_downed).performClick();
		}
		assertFalse(new File(DownloadConfig.azMarketDir + "notes.apk").exists());
		// Deleting the archive keeps notes installed, while chat, which is not installed, goes
		// back to an empty state with no progress.
		assertEquals("install", notes.status.state);
		assertEquals("", chat.status.state);
		assertEquals(0, chat.status.progress);
	}
}
