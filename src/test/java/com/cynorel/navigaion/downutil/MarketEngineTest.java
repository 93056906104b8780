/*
 * Robolectric tests that drive the market engine against the local navstub server: app lists, APK
 * downloads, the download table, startup scans, package broadcasts and the installed-app upload.
 * setUp marks the SD card as mounted with free space and empties both download folders and the
 * download table. tearDown releases the singleton's downloads and resets the stub data. Most tests
 * call start() to take the singleton with its startup threads joined, then fetchNewest() to load
 * list type 4 into retryQueue. APK transfers are AsyncTask work caught by holdAsyncTasks, so each
 * test decides when a transfer runs and can check the state before it.
 */
package com.cynorel.navigaion.downutil;

import static com.cynorel.navigaion.activity.StoreAppTest.serveMoreApps;
import static com.cynorel.navigaion.activity.StoreAppTest.serveStubData;
import static com.cynorel.navigaion.activity.StoreAppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.activity.NavigationState;
import com.cynorel.navigaion.vo.AppItemInfVO;
import com.cynorel.navigaion.vo.DownloadStateListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** The market engine (lists, downloads, database, scans, package events, upload) against navstub. */
@RunWith(RobolectricTestRunner.class)
public class MarketEngineTest {

	/**
	 * JUnit builds a new instance for each test, so these fields start fresh every time.
	 */
	Context app;
	MarketSources ms;
	/**
	 * The what codes of the messages the list handler receives; fetchNewest waits until this list
	 * is no longer empty.
	 */
	final List<Integer> messages = new ArrayList<Integer>();

	@Before
	public void setUp() throws Exception {
		// Every test reaches the stub over HTTP (lists, APKs, reports), so it is started before
		// the engine is touched.
		navstub.StubServer.ensureStarted();
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Total, free and available block counts for the card; parserRulesAndFullStorage sets them
		// to zero to reach the full-storage branch.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		// downloads land in the SD folder (or the files folder without a card); start each test with
		// both and the download table empty
		new File(DownloadConfig.azMarketDir).mkdirs();
		for (String dir : new String[] { DownloadConfig.azMarketDir, DownloadConfig.appFilesDir }) {
			// listFiles returns null for a folder that does not exist, which the loop guard allows
			// for.
			File[] files = new File(dir).listFiles();
			for (int i = 0; files != null && i < files.length; i++)
				files[i].delete();
		}
		new SqliteDALDownload(app).delete("");
	}

	@After
	public void tearDown() throws Exception {
		// the engine is a process-wide singleton; the app drops it on exit
		MarketSources.getInstance(app).releaseDownloads();
		// Undoes serveMoreApps so the next test sees the default stub data.
		serveStubData();
	}

	/** MarketSources as the app starts it, with its startup threads finished. */
	MarketSources start() throws Exception {
		// getInstance returns the shared engine, so a test sees whatever a previous call in the
		// same test left in it.
		ms = MarketSources.getInstance(app);
		// Joining all three threads means appItems, downloadedApps and installedApps are filled
		// before any assertion reads them;
		// startupLoadsSavedDownloadsAndScansDownloadedAndInstalledApps depends on this.
		ms.databaseThread.join();
		ms.downloadedThread.join();
		ms.infoThread.join();
		return ms;
	}

	/** The newest-apps list (type 4) the way the store requests it, bound to a list view. */
	AppListAdapter fetchNewest() throws Exception {
		ListView listView = new ListView(app);
		// The adapter shows ms.retryQueue itself, so the pages the engine appends there appear in
		// getCount.
		final AppListAdapter adapter = new AppListAdapter(app, ms.retryQueue, 4, listView, null);
		listView.setAdapter(adapter);
		// Runs on the main looper and only records msg.what;
		// appListPageAndNextPageReachTheScreenLists expects the first code to be 4, the list type.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages.add(msg.what);
			}
		};
		// Asks for page zero; the adapter's scroll handler later asks for pno=1 on the same list.
		String url = NavigationState.fallbackUrl + "/findappnewest?"
				+ NavigationState.getInstance().buildQueryParams(app) + "&pno=0";
		// Bound before the request so the reply finds the adapter, list view and handler for type
		// 4.
		ms.doneHolder.bind(adapter, listView, 4, null, handler);
		ms.requestUrl(url, ms.doneHolder, 4);
		// A message reaching the handler is the signal that page zero has been parsed into
		// retryQueue.
		waitFor("first page", new Callable<Boolean>() {
			public Boolean call() {
				return !messages.isEmpty();
			}
		});
		return adapter;
	}

	/** Keeps AsyncTask work (the APK downloads) until the test runs it. */
	static List<Runnable> holdAsyncTasks() {
		final List<Runnable> held = new ArrayList<Runnable>();
		// Runnables are only stored, so no download runs until the test calls run on one. The
		// override stays in place, and each later call installs a fresh list, which is why
		// resumeFromHalf calls this again for its second download.
		ShadowPausedAsyncTask.overrideExecutor(new java.util.concurrent.Executor() {
			public void execute(Runnable r) {
				held.add(r);
			}
		});
		return held;
	}

	/**
	 * Linear search by key that returns null when no item matches; every element is cast, so the
	 * list must hold only AppItemInfVO.
	 */
	static AppItemInfVO byKey(List items, String key) {
		for (Object o : items) {
			if (key.equals(((AppItemInfVO) o).getKey()))
				return (AppItemInfVO) o;
		}
		return null;
	}

	/**
	 * Reads the whole response body into memory, 4096 bytes at a time, until read reports the end.
	 */
	static byte[] get(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;)
			out.write(b, 0, n);
		in.close();
		return out.toByteArray();
	}

	/**
	 * Lowercase hex, two characters per byte, so the result is always 32 characters long. The &
	 * 0xff keeps a byte such as -1 as "ff" instead of a sign-extended value.
	 */
	static String md5(byte[] data) throws Exception {
		StringBuilder s = new StringBuilder();
		for (byte d : MessageDigest.getInstance("MD5").digest(data))
			s.append(String.format("%02x", d & 0xff));
		return s.toString();
	}

	/**
	 * Writes only the first length bytes, which lets resumeFromHalf leave a partial file on the
	 * card.
	 */
	static void write(File f, byte[] data, int length) throws Exception {
		FileOutputStream out = new FileOutputStream(f);
		out.write(data, 0, length);
		out.close();
	}

	static PackageInfo installed(String pkg, int versionCode, String versionName) {
		return installed(pkg, versionCode, versionName, 0);
	}

	/**
	 * The package is registered in Robolectric's package manager. Flags of 0 make a user app,
	 * while ApplicationInfo.FLAG_SYSTEM makes a system app for installedAppListIsPosted.
	 */
	static PackageInfo installed(String pkg, int versionCode, String versionName, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionCode = versionCode;
		info.versionName = versionName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.flags = flags;
		info.applicationInfo.publicSourceDir = "/data/app/" + pkg + "/base.apk";
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.name = pkg;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		return info;
	}

	@Test
	public void appListPageAndNextPageReachTheScreenLists() throws Exception {
		// seven more apps than the stub's six, for a second page
		serveMoreApps(7);
		start();
		AppListAdapter adapter = fetchNewest();
		// The first handler message carries the list type, 4.
		assertEquals(Integer.valueOf(4), messages.get(0));
		// newest first, nine a page; adverts go to the second list
		assertEquals(9, ms.retryQueue.size());
		AppItemInfVO first = (AppItemInfVO) ms.retryQueue.get(0);
		assertEquals("1006", first.getKey());
		assertEquals("文件管理", first.getAppName());
		assertEquals("http://downloads.example/apk/com.navstub.files.apk", first.getAppId());
		assertEquals("http://img.example/icon/files.png", first.getDescription());
		assertEquals("整理手机里的文件。", first.getUrl());
		assertEquals("4", first.getVersionCode());
		// sourceUrl has the length of an MD5 hex string; the download tests compare it with the
		// MD5 of the finished APK.
		assertEquals(32, first.getSourceUrl().length());
		assertEquals(first, ms.appsByName.get("1006"));
		// the reply is kept as the list's offline copy
		assertTrue(new File(app.getFilesDir(), "data4.dat").exists());
		assertEquals(2, ms.stalledQueue.size());
		assertEquals("1002", ((AppItemInfVO) ms.stalledQueue.get(0)).getKey());
		// scrolling to the end asks for pno=1 and appends it to the same list
		adapter.onScroll(null, 1, 2, 3);
		waitFor("second page", new Callable<Boolean>() {
			public Boolean call() {
				return ms.retryQueue.size() == 13;
			}
		});
		// The second page holds the four remaining apps, again newest first: 1104 at index 9 down
		// to 1101 at index 12.
		assertEquals("1104", ((AppItemInfVO) ms.retryQueue.get(9)).getKey());
		assertEquals("1101", ((AppItemInfVO) ms.retryQueue.get(12)).getKey());
		assertTrue(adapter.pageUrl.endsWith("&pno=1"));
		assertEquals(13, adapter.getCount());
	}

	@Test
	public void apkDownloadsWithProgressAndFinishesAsDownloadedApp() throws Exception {
		start();
		fetchNewest();
		final AppItemInfVO item = byKey(ms.retryQueue, "1006");
		final List<String> states = new ArrayList<String>();
		item.addListener(new DownloadStateListener() {
			public void onStateChanged(String key, AppItemInfVO vo, String state) {
				states.add(state);
			}
		});
		// Must come before download so the transfer is held rather than started.
		List<Runnable> held = holdAsyncTasks();
		item.download(app);
		// recorded in the download table when it starts
		List rows = new DownloadBusiness(app).getDownloadingList();
		assertEquals(1, rows.size());
		assertEquals("start", ((AppItemInfVO) rows.get(0)).status.getSwitchOn());
		assertEquals(item.getAppId(), ((AppItemInfVO) rows.get(0)).getAppId());
		assertTrue(ms.appItems.contains(item));
		// Runs the held download task on the test thread, and waitFor then polls until the state
		// reaches "finish".
		held.get(0).run();
		waitFor("finish", new Callable<Boolean>() {
			public Boolean call() {
				return "finish".equals(item.status.state);
			}
		});
		assertEquals("start", states.get(0));
		assertEquals(100, item.status.progress);
		assertEquals("finish", states.get(states.size() - 1));
		// The finished file is named after sourceUrl plus ".apk", and its MD5 equals sourceUrl.
		File apk = new File(DownloadConfig.azMarketDir + item.getSourceUrl() + ".apk");
		assertEquals(apk.getPath(), item.status.filePath);
		assertEquals(item.getSourceUrl(), md5(Files.readAllBytes(apk.toPath())));
		// On finishing, the item moves out of appItems and into downloadedApps, which is read from
		// its end.
		assertFalse(ms.appItems.contains(item));
		AppInfo done = (AppInfo) ms.downloadedApps.get(ms.downloadedApps.size() - 1);
		assertEquals("com.navstub.files", done.packageName);
		assertEquals(apk.getPath(), done.filePath);
		// a finished download leaves the downloading rows; the installer is opened on the file
		assertEquals(0, new DownloadBusiness(app).getDownloadingList().size());
		// The next started activity is the installer view of the finished file's Uri.
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
	}

	@Test
	public void pausedDownloadResumesWithRange() throws Exception {
		start();
		fetchNewest();
		// First case: a server that honours Range and sends only the rest of the file.
		resumeFromHalf(byKey(ms.retryQueue, "1004"));
		// a server that ignores Range sends the whole file again (200): it is written from the start
		AppItemInfVO other = byKey(ms.retryQueue, "1002");
		// The stub answers the whole=1 form of the URL with the full file, ignoring Range.
		other.setAppId(other.getAppId() + "?whole=1");
		resumeFromHalf(other);
	}

	/** Downloads the item, pauses it with the first half on the card, resumes it and checks the file. */
	void resumeFromHalf(final AppItemInfVO item) throws Exception {
		// The first download's task is held and never run; the pause is what stops it.
		List<Runnable> held = holdAsyncTasks();
		item.download(app);
		item.pauseDownload(app);
		assertEquals("pause", item.status.state);
		assertFalse(item.status.downloading);
		// The pause is written to the download table as well as to the item.
		assertEquals("pause", ((AppItemInfVO) new DownloadBusiness(app).getDownloadingList().get(0)).status.getSwitchOn());
		// the first half had arrived before the pause
		byte[] whole = get(item.getAppId());
		int half = whole.length / 2;
		// The partial file has no ".apk" ending; that ending is used only for the finished file.
		write(new File(DownloadConfig.azMarketDir + item.getSourceUrl()), whole, half);
		item.status.downloadedSize = half;
		// For a 1000-byte body, half is 500, downloadedSize becomes 500 and totalSize 999.
		item.status.totalSize = whole.length - 1;
		// Drops the paused first task so that held.get(0) is the resumed download.
		held.clear();
		item.download(app);
		assertEquals("start", item.status.state);
		held.get(0).run();
		waitFor("finish", new Callable<Boolean>() {
			public Boolean call() {
				return "finish".equals(item.status.state);
			}
		});
		File apk = new File(DownloadConfig.azMarketDir + item.getSourceUrl() + ".apk");
		// A correct MD5 shows the resumed file was put together right in both the Range and the
		// whole-file cases.
		assertEquals(item.getSourceUrl(), md5(Files.readAllBytes(apk.toPath())));
		assertEquals(100, item.status.progress);
	}

	@Test
	public void downloadWithoutLengthFinishes() throws Exception {
		start();
		fetchNewest();
		final AppItemInfVO item = byKey(ms.retryQueue, "1002");
		// the server sends the file in chunks, with no Content-Length
		item.setAppId(item.getAppId() + "?chunked=1");
		List<Runnable> held = holdAsyncTasks();
		item.download(app);
		held.get(0).run();
		waitFor("finish", new Callable<Boolean>() {
			public Boolean call() {
				return "finish".equals(item.status.state);
			}
		});
		// Progress still ends at 100 although no length was known.
		assertEquals(100, item.status.progress);
		File apk = new File(DownloadConfig.azMarketDir + item.getSourceUrl() + ".apk");
		assertEquals(item.getSourceUrl(), md5(Files.readAllBytes(apk.toPath())));
	}

	@Test
	public void startupLoadsSavedDownloadsAndScansDownloadedAndInstalledApps() throws Exception {
		// a download paused in an earlier run
		AppItemInfVO saved = new AppItemInfVO();
		saved.setKey("1003");
		saved.setAppName("聊聊");
		saved.setAppId("http://downloads.example/apk/com.navstub.chat.apk");
		saved.setPackageName("com.navstub.chat");
		saved.setVersionCode("12");
		saved.setSourceUrl("chat");
		// These status values are saved with the row and must come back unchanged after start().
		saved.status.state = "pause";
		saved.status.progress = 40;
		saved.status.downloadedSize = 400;
		saved.status.totalSize = 1000;
		new DownloadBusiness(app).addDownload(saved);
		// two archives on the SD card, one of them already installed at that version
		byte[] files = get("http://downloads.example/apk/com.navstub.files.apk");
		write(new File(DownloadConfig.azMarketDir + "files.apk"), files, files.length);
		byte[] music = get("http://downloads.example/apk/com.navstub.music.apk");
		write(new File(DownloadConfig.azMarketDir + "music.apk"), music, music.length);
		installed("com.navstub.music", 7, "1.7");
		// an older version of a listed app (1002 is listed at 5): its update stays on offer
		installed("com.navstub.weather", 4, "2.0");

		start();
		// Only the paused row from the table is loaded into appItems.
		assertEquals(1, ms.appItems.size());
		AppItemInfVO loaded = (AppItemInfVO) ms.appItems.get(0);
		assertEquals("pause", loaded.status.state);
		assertEquals(40, loaded.status.progress);
		assertEquals(400, loaded.status.downloadedSize);
		assertEquals(1000, loaded.status.totalSize);
		assertEquals(loaded, ms.appsByName.get("1003"));
		// music.apk is on the card, but only files.apk is counted, because music is already
		// installed at version 7.
		assertEquals(1, ms.downloadedApps.size());
		AppInfo apk = (AppInfo) ms.downloadedApps.get(0);
		assertEquals("com.navstub.files", apk.packageName);
		assertEquals("4", apk.versionCode);
		assertEquals("files.apk", apk.fileName);
		assertEquals(DownloadConfig.azMarketDir + "files.apk", apk.filePath);
		boolean musicInstalled = false;
		for (Object o : ms.installedApps)
			musicInstalled |= "com.navstub.music".equals(((AppInfo) o).packageName);
		assertTrue(musicInstalled);
		// listed apps show whether their archive was found or the package is installed
		fetchNewest();
		// Listed items take their state from the scans: archive on the card gives "finish", an
		// installed package gives "install", and an outdated install leaves the state null.
		assertEquals("finish", byKey(ms.retryQueue, "1006").status.state);
		assertEquals("install", byKey(ms.retryQueue, "1004").status.state);
		assertNull(byKey(ms.retryQueue, "1002").status.state);
	}

	/** The package broadcast as the system delivers it to the receiver the manifest declares. */
	void deliver(String action, String pkg) {
		Intent intent = new Intent(action, Uri.parse("package:" + pkg));
		// Checks that the manifest routes the action to PackageReceiver, then calls onReceive
		// directly on the test thread, so the handling runs before the next assertion.
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
		assertEquals(PackageReceiver.class.getName(), receivers.get(0).activityInfo.name);
		new PackageReceiver().onReceive(app, intent);
	}

	@Test
	public void packageAddedAndRemovedUpdateThatAppOnly() throws Exception {
		byte[] files = get("http://downloads.example/apk/com.navstub.files.apk");
		File file = new File(DownloadConfig.azMarketDir + "files.apk");
		write(file, files, files.length);
		start();
		fetchNewest();
		AppItemInfVO filesItem = byKey(ms.retryQueue, "1006");
		AppItemInfVO other = byKey(ms.retryQueue, "1002");
		assertEquals("finish", filesItem.status.state);

		// a package the market does not list changes no item
		installed("com.example.elsewhere", 1, "1.0");
		deliver(Intent.ACTION_PACKAGE_ADDED, "com.example.elsewhere");
		assertEquals("finish", filesItem.status.state);
		assertNull(other.status.state);

		installed("com.navstub.files", 4, "1.4");
		deliver(Intent.ACTION_PACKAGE_ADDED, "com.navstub.files");
		assertEquals("install", filesItem.status.state);
		assertNull(other.status.state);
		// A newly installed package goes to the front of installedApps.
		assertEquals("com.navstub.files", ((AppInfo) ms.installedApps.get(0)).packageName);
		// the installed archive is deleted (sharesetting delcet_dialog defaults to 2)
		assertFalse(file.exists());
		assertEquals(0, ms.downloadedApps.size());

		shadowOf(app.getPackageManager()).removePackage("com.navstub.files");
		deliver(Intent.ACTION_PACKAGE_REMOVED, "com.navstub.files");
		// Removal resets only the matching item, setting it to "remove" with progress 0.
		assertEquals("remove", filesItem.status.state);
		assertEquals(0, filesItem.status.progress);
		assertNull(other.status.state);
		for (Object o : ms.installedApps)
			assertFalse("com.navstub.files".equals(((AppInfo) o).packageName));
	}

	@Test
	public void installedAppListIsPosted() throws Exception {
		installed("com.example.userapp", 21, "2.1");
		installed("com.example.sysapp", 30, "3.0", ApplicationInfo.FLAG_SYSTEM);
		start();
		// The upload thread is not running after start(); this test starts it and waits for it to
		// end.
		ms.uploadThread.start();
		ms.uploadThread.join();
		// The stub keeps every request it received as report lines, served from /_stub/reports.
		JSONArray reports = new JSONObject(new String(get("http://portal.example/_stub/reports"), "UTF-8")).getJSONArray("reports");
		String line = "";
		for (int i = 0; i < reports.length(); i++)
			if (reports.getString(i).contains("commonloadingvisit.action") && reports.getString(i).contains("com.example.sysapp"))
				line = reports.getString(i);
		// user apps and system apps, each with its version
		JSONObject user = new JSONObject(line.substring(line.indexOf(" user=") + 6, line.indexOf(" sys=")));
		JSONObject sys = new JSONObject(line.substring(line.indexOf(" sys=") + 5));
		assertEquals("2.1", version(user, "com.example.userapp"));
		assertEquals("3.0", version(sys, "com.example.sysapp"));
		// A system app is listed only in the sys part.
		assertNull(version(user, "com.example.sysapp"));
	}

	/**
	 * Returns the "ver" of the first entry whose "pkg" matches, or null when none does.
	 */
	static String version(JSONObject list, String pkg) throws Exception {
		JSONArray apps = list.getJSONArray("app");
		for (int i = 0; i < apps.length(); i++)
			if (pkg.equals(apps.getJSONObject(i).getString("pkg")))
				return apps.getJSONObject(i).getString("ver");
		return null;
	}

	@Test
	public void fourthDownloadWaitsUntilAnotherIsRemoved() throws Exception {
		start();
		fetchNewest();
		List<Runnable> held = holdAsyncTasks();
		AppItemInfVO[] items = new AppItemInfVO[4];
		// All four calls happen while every task is held, so none of them has finished.
		for (int i = 0; i < 4; i++) {
			items[i] = (AppItemInfVO) ms.retryQueue.get(i);
			items[i].download(app);
		}
		assertEquals("start", items[2].status.state);
		// at most three run at once
		assertEquals("wait", items[3].status.state);
		assertEquals(4, new DownloadBusiness(app).getDownloadingList().size());
		File partial = new File(DownloadConfig.azMarketDir + items[0].getSourceUrl());
		// Runs the first held task before that download is removed.
		held.get(0).run();
		// Removing deletes the partial file and the table row and frees a running place, which the
		// waiting fourth download takes straight away.
		items[0].removeDownload(app);
		assertEquals("remove", items[0].status.state);
		assertFalse(partial.exists());
		assertFalse(ms.appItems.contains(items[0]));
		assertEquals(3, new DownloadBusiness(app).getDownloadingList().size());
		// the waiting one starts in the freed place
		assertEquals("start", items[3].status.state);
		assertTrue(items[3].status.downloading);
	}

	@Test
	public void parserRulesAndFullStorage() throws Exception {
		start();
		// type 0: a group header row (itemType 1) before its apps; the banned title is left out
		String app1 = "{\"name\":\"A\",\"iconurl\":\"i\",\"id\":\"7\",\"downurl\":\"d\",\"appdesc\":\"x\",\"apksize\":\"2048\",\"fee\":1,"
				+ "\"md5code\":\"m\",\"downcount\":5,\"oritime\":\"t\",\"imglist\":[{\"imgurl\":\"p\"}],\"stypename\":\"s\","
				+ "\"packagename\":\"a.b\",\"version\":\"9\",\"appstar\":3}";
		// Type 0 gives a header row followed by its apps. The header reads 1 from getTotalSize,
		// while an apksize of 2048 comes out as 2. fee, appstar and stypename appear through
		// getProgress, getSortOrder and getBannerUrl.
		List groups = ms.loadApps("{\"data\":[{\"name\":\"G\",\"apps\":[" + app1 + "]}]}", 0);
		assertEquals(2, groups.size());
		assertEquals(1, ((AppItemInfVO) groups.get(0)).getTotalSize());
		assertEquals("G", ((AppItemInfVO) groups.get(0)).getAppName());
		AppItemInfVO a = (AppItemInfVO) groups.get(1);
		assertEquals(2, a.getTotalSize());
		assertEquals("s", a.getBannerUrl());
		assertEquals(1, a.getProgress());
		assertEquals(3, a.getSortOrder());
		assertEquals("p", a.getImages().get(0));
		// In type 3 the app with the renamed title is dropped and only the advert remains. Its
		// akind 2 shows up as downloadedSize, and its url as getUrl.
		List mixed = AppItemParser.parseByType("{\"data\":[" + app1.replace("\"A\"", "\"屌丝视频\"") + "],"
				+ "\"adv\":[{\"akind\":2,\"name\":\"ad\",\"id\":\"5\",\"picurl\":\"q\",\"url\":\"u\"}]}", 3);
		assertEquals(1, mixed.size());
		assertEquals(2, ((AppItemInfVO) mixed.get(0)).getDownloadedSize());
		assertEquals("u", ((AppItemInfVO) mixed.get(0)).getUrl());

		// no room on the SD card: the download is paused with a notice and nothing is fetched
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 0, 0);
		a.setSourceUrl("full");
		a.download(app);
		assertEquals("pause", a.status.state);
		assertEquals("sd空间不足", ShadowToast.getTextOfLatestToast());
		// Nothing is fetched, so no partial file named after sourceUrl appears.
		assertFalse(new File(DownloadConfig.azMarketDir + "full").exists());
	}

	/** The installed-apps scan still running, as just after getInstance. */
	void scanInstalledAppsSlowly() {
		// Stands in for the startup scan still running. It waits one second before it fills
		// installedApps, so a list that did not wait for infoThread would miss the newly installed
		// package.
		ms.infoThread = new Thread() {
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
				ms.installedApps = InstalledAppScanner.scanInstalledApps(app);
			}
		};
		ms.infoThread.start();
	}

	@Test
	public void listsWaitForTheInstalledAppsScan() throws Exception {
		start();
		installed("com.navstub.music", 7, "1.7");
		scanInstalledAppsSlowly();
		fetchNewest();
		// 1004 shows "install" only if fetchNewest waited for the slow scan.
		assertEquals("install", byKey(ms.retryQueue, "1004").status.state);
		installed("a.b", 9, "0.9");
		scanInstalledAppsSlowly();
		String app1 = "{\"name\":\"A\",\"iconurl\":\"i\",\"id\":\"7\",\"downurl\":\"d\",\"appdesc\":\"x\",\"apksize\":\"2048\",\"fee\":1,"
				+ "\"md5code\":\"m\",\"downcount\":5,\"oritime\":\"t\",\"imglist\":[],\"stypename\":\"s\","
				+ "\"packagename\":\"a.b\",\"version\":\"9\",\"appstar\":3}";
		List groups = ms.loadApps("{\"data\":[{\"name\":\"G\",\"apps\":[" + app1 + "]}]}", 0);
		// The installed a.b at version 9 matches the listed version 9, so loadApps too must have
		// waited for the scan.
		assertEquals("install", ((AppItemInfVO) groups.get(1)).status.state);
	}

	@Test
	public void tapOnAnInstalledAppSinceRemovedDropsItsRecord() throws Exception {
		installed("com.navstub.music", 7, "1.7");
		start();
		AppListAdapter adapter = fetchNewest();
		AppItemInfVO music = byKey(ms.retryQueue, "1004");
		assertEquals("install", music.status.state);
		// removed while the app was not running, so no broadcast reached it
		shadowOf(app.getPackageManager()).removePackage("com.navstub.music");
		View row = adapter.getView(ms.retryQueue.indexOf(music), null, null);
		// A tap on the row checks the package again and finds it gone.
		row.findViewById(R.id.left_layout).performClick();
		assertEquals("remove", music.status.state);
	}

	@Test
	public void failedNextPageIsAskedForAgain() throws Exception {
		serveMoreApps(7);
		start();
		final AppListAdapter adapter = fetchNewest();
		// no server for the second page
		navstub.StubServer.stop();
		adapter.onScroll(null, 1, 2, 3);
		// loading going back to false means the failed request has ended.
		waitFor("failed page", new Callable<Boolean>() {
			public Boolean call() {
				return !adapter.loading;
			}
		});
		navstub.StubServer.ensureStarted();
		adapter.onScroll(null, 1, 2, 3);
		waitFor("second page", new Callable<Boolean>() {
			public Boolean call() {
				return ms.retryQueue.size() == 13;
			}
		});
		// The failed request did not move the page number on, so the retry still asks for pno=1.
		assertTrue(adapter.pageUrl.endsWith("&pno=1"));
	}

	@Test
	public void postsAnsweredWithAnErrorGiveTheirConnectionBack() throws Exception {
		String missing = "http://portal.example/nothing";
		Map<String, String> form = new HashMap<String, String>();
		form.put("a", "1");
		// as many as the client keeps open to one host
		for (int i = 0; i < 30; i++) {
			// Both post helpers return null for an error reply.
			assertNull(HttpClientUtil.httpPostText(app, missing, "a=1"));
			assertNull(HttpClientUtil.httpPostForm(app, missing, form));
		}
		assertNotNull(HttpClientUtil.httpPostText(app, "http://portal.example/hotwords", "a=1"));
	}

	@Test
	public void requestWithPostDataPostsIt() throws Exception {
		start();
		UrlRequestTask task = new UrlRequestTask(ms, "http://update.example/browserupdate?ver=0.26", null, 0);
		task.postData = "ver=0.26";
		// Calls doInBackground directly on the test thread, so the request has been sent when the
		// call returns.
		task.doInBackground(new String[0]);
		String line = "";
		JSONArray reports = new JSONObject(new String(get("http://portal.example/_stub/reports"), "UTF-8")).getJSONArray("reports");
		for (int i = 0; i < reports.length(); i++)
			if (reports.getString(i).contains("ver=0.26"))
				line = reports.getString(i);
		// The stub logs a request as "update POST", and the line holds the posted body ver=0.26.
		assertTrue(line, line.startsWith("update POST"));
	}
}
