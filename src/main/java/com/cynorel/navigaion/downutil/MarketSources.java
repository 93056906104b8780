/*
 * Keeps the market's app lists and download state in one instance per process, held through a soft
 * reference, so a collected instance is rebuilt on the next getInstance call. Building an instance
 * creates its worker threads, and getInstance starts the database, downloaded-apps and
 * installed-apps threads, which fill the shared list fields in the background. loadApps parses
 * server data into AppItemInfVO items, joins those threads, merges each item into appsByName and
 * derives its state from saved downloads (copyStateFrom), APK files on storage (checkDownloaded)
 * and installed packages (markInstalled). State is shared through public fields that the workers
 * assign or fill, so code reading them should first join the thread that writes them, as loadApps
 * does.
 */
package com.cynorel.navigaion.downutil;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Message;
import android.text.TextUtils;

import com.cynorel.navigaion.util.LogUtil;
import com.cynorel.navigaion.vo.AppItemInfVO;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class MarketSources {
	/**
	 * Soft reference to the single instance. The collector may clear it under memory pressure, and
	 * releaseDownloads nulls it; in either case the next getInstance builds a fresh instance and
	 * starts its loader threads again.
	 */
	private static SoftReference instance = null;
	private static final Integer STATE_0 = 0;
	private static final Integer STATE_1 = 1;
	private static final Integer STATE_2 = 2;
	private static final Integer STATE_3 = 3;
	/**
	 * Read only in getInstance: when true, the next call resets it and blocks until the database,
	 * update and downloaded threads end.
	 */
	private static boolean initialized = false;
	DownloadBusiness statusHolder;
	UpdateIgnoreBusiness ignoreBusiness ;
	List pendingRunnables;
	Context context;
	public String[] packageNames = null;
	public List appItems = new ArrayList();
	public List downloadedApps = new ArrayList();
	public List queuedApps = new ArrayList();
	public List updatedApps = new ArrayList();
	public List retryApps = new ArrayList();
	public List installedApps = new ArrayList();
	public List finishedApps = new ArrayList();
	public List ignoredUpdates = new ArrayList();

	public ArrayList pendingQueue = new ArrayList();
	public ArrayList activeQueue = new ArrayList();
	public ArrayList doneQueue = new ArrayList();
	public ArrayList errorQueue = new ArrayList();
	public ArrayList cancelQueue = new ArrayList();
	public ArrayList skipQueue = new ArrayList();
	public ArrayList retryQueue = new ArrayList();
	public ArrayList scheduleQueue = new ArrayList();
	public ArrayList stalledQueue = new ArrayList();

	public ArrayList verifiedApps = new ArrayList();
	public ArrayList updateQueue = new ArrayList();
	public ArrayList reportQueue = new ArrayList();
	public ArrayList sharedApps = new ArrayList();
	public ArrayList hiddenApps = new ArrayList();
	public ArrayList ignoredApps = new ArrayList();
	public ArrayList recentApps = new ArrayList();

	public AppListHolder installedHolder = new AppListHolder(this);
	public AppListHolder downloadedHolder = new AppListHolder(this);
	public AppListHolder updateHolder = new AppListHolder(this);

	public AppListHolder queueHolder = new AppListHolder(this);
	public AppListHolder doneHolder = new AppListHolder(this);
	public AppListHolder errorHolder = new AppListHolder(this);

	public AppListHolder pausedHolder = new AppListHolder(this);
	public AppListHolder retryHolder = new AppListHolder(this);

	public AppListHolder sharedHolder = new AppListHolder(this);
	/**
	 * Keyed by AppItemInfVO.getKey() and filled by loadApps; the first item seen for a key stays
	 * the stored object, and both find methods scan its values linearly.
	 */
	public Map appsByName = new HashMap();
	/**
	 * Holds an InstalledAppsThread, which fills installedApps; DownloadedAppsThread and loadApps
	 * join it before reading that list.
	 */
	Thread infoThread;
	public Thread updateThread;
	public Thread downloadedThread;
	private Thread ioThread;
	private Thread memoryThread ;
	Thread databaseThread;
	public Thread notifyThread;
	public Thread uploadThread ;


	/**
	 * Only builds the threads; getInstance starts databaseThread, downloadedThread and infoThread,
	 * while ioThread, memoryThread, notifyThread, uploadThread and updateThread are never started
	 * here.
	 */
	private MarketSources(Context context) {
		databaseThread = new Thread(new DatabaseLoadTask(this));
		ioThread = new Thread(new DownloadedSourcesTask(this));
		memoryThread = new Thread(new MemorySourcesTask(this));
		notifyThread = new Thread(new NotifyTask(this));
		uploadThread = new Thread(new UploadAppListTask(this));
		pendingRunnables = new ArrayList();
		downloadedThread = new Thread(new DownloadedAppsThread(this));
		updateThread = new Thread(new UpdateThread(this));
		infoThread = new InstalledAppsThread(this);
		// The tasks read context only when they run, and none runs before getInstance starts it,
		// so setting it last is enough.
		this.context = context;
	}

	/**
	 * Static synchronized, so two concurrent first calls cannot each build an instance and start
	 * their own set of threads.
	 */
	public static synchronized MarketSources getInstance(Context context) {
		MarketSources market1 = null;
		// A null reference and a cleared one both lead to a new instance below.
		if (instance == null)
			market1 = null;
		else
			market1 = (MarketSources) instance.get();
		if (market1 == null) {
			market1 = new MarketSources(context);
			LogUtil.info("MarketSources","-------------->new MarketSources");
			instance = new SoftReference(market1);
			market1.databaseThread.start();
			market1.downloadedThread.start();
			market1.infoThread.start();
		}
		if (initialized) {
			initialized = false;
			try {
				market1.databaseThread.join();
				market1.updateThread.join();
				market1.downloadedThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return market1;
	}

	// Writes the given data to data<index>.dat in the app's files directory, replacing its content.
	static void writeDataFile(MarketSources sources, String data, int index) {
		String filesDir = sources.context.getFilesDir().toString();
		// For index 2 the target is <filesDir>/data2.dat.
		String fileName = "data" + index + ".dat";
		File file = new File(new StringBuilder(String.valueOf(filesDir)).append("/").append(fileName).toString());
		LogUtil.info("mm", "e = " + file.getAbsolutePath());
		// A failed createNewFile is only logged; the FileOutputStream below creates the file
		// anyway when its directory exists.
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				LogUtil.info("mm", "e = " + e.getMessage());
				e.printStackTrace();
			}
		}
		try {
			// The append flag is false, so the file is truncated and holds only this call's data.
			FileOutputStream stream = new FileOutputStream(file, false);
			// getBytes uses the platform default charset, which is UTF-8 on Android.
			stream.write(data.getBytes());
			stream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the first value whose packageName matches, in HashMap iteration order, so when
	 * several versions of one package are stored, which one comes back is not fixed.
	 */
	public final AppItemInfVO findByPackage(String packageName) {
		AppItemInfVO appItem = null;
		if (!TextUtils.isEmpty(packageName) && appsByName.size() != 0) {
			Iterator iterator = appsByName.keySet().iterator();
			do {
				if (!iterator.hasNext()) {
					return null;
				}
				String key = (String) iterator.next();
				appItem = (AppItemInfVO) appsByName.get(key);
				LogUtil.info("Morgan", appItem.getPackageName());
			} while (!packageName.equals(appItem.packageName));
		}
		// For an empty name, an empty map or no match this returns null.
		return appItem;
	}

	/**
	 * Like findByPackage, but both the package name and the version code must match. The loop
	 * condition assigns appitem and keeps going while either differs, so asking for version "5"
	 * skips a stored entry of the same package at "4".
	 */
	public final AppItemInfVO findByPackageAndVersion(String packageName,
			String versionCode) {
		// A null or empty argument, or an empty map, returns null without scanning.
		if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(versionCode)
				&& appsByName.size() != 0) {
			Iterator iterator = appsByName.keySet().iterator();
			AppItemInfVO appitem = null;
			do if (!iterator.hasNext())
				return null;
			while (((!packageName.equals(
					(appitem = (AppItemInfVO) appsByName.get((String) iterator
							.next())).getPackageName())) || (!versionCode
					.equals(appitem.getVersionCode()))));
			return appitem;
		}
		return null;
	}

	/**
	 * Only system apps (ApplicationInfo.FLAG_SYSTEM) are collected, excluding one named package.
	 * Returns null if the package manager gives no list.
	 */
	public final ArrayList getSystemApps() {
		ArrayList systemApps = new ArrayList();
		PackageManager pm = context.getPackageManager();

		// GET_UNINSTALLED_PACKAGES also lists apps removed but with their data kept.
		List installedApplications = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

		if (installedApplications != null) {
			Iterator iterator = installedApplications.iterator();
			while (iterator.hasNext()) {
				ApplicationInfo applicationinfo = (ApplicationInfo) iterator
						.next();
				// Bitwise test: any flags value with the FLAG_SYSTEM bit set passes, whatever
				// other bits it has.
				if (((applicationinfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
						&& !applicationinfo.packageName.equals("com.apps.gamecenter")) {
					AppInfo appinfo = new AppInfo();
					appinfo.label = applicationinfo.loadLabel(pm).toString();
					appinfo.packageName = applicationinfo.packageName;
					appinfo.icon = applicationinfo.loadIcon(pm);
					// Size is the APK file length cast to int; File.length gives 0 for a path that
					// does not exist.
					appinfo.size = Integer.valueOf(
							(int) (new File(applicationinfo.publicSourceDir))
									.length()).intValue();
					// If the package is gone by now, versionName stays unset and the app is still
					// added.
					try {
						PackageInfo packageinfo = pm.getPackageInfo(
								applicationinfo.packageName, 0);
						appinfo.versionName = packageinfo.versionName;
					} catch (NameNotFoundException e) {
						e.printStackTrace();
					}
					systemApps.add(appinfo);
				}
			}
			return systemApps;
		} else {
			return null;
		}
	}

	/**
	 * Parses data for the given type. Only when the first parsed element is an AppItemInfVO is the
	 * list merged and annotated; otherwise, including when it is empty, it is returned as parsed.
	 */
	public final List loadApps(String data, int type) {
		List parseByType = AppItemParser.parseByType(data, type);
		ArrayList list = null;
		if (parseByType.size() > 0 && parseByType.get(0) instanceof AppItemInfVO) {
				// The cast requires the parser to return an ArrayList; from here on, list and
				// parseByType name the same object, so edits through either change the returned
				// list.
				list = (ArrayList) parseByType;
			// Wait for the downloaded-apps scan, because checkDownloaded below reads
			// downloadedApps.
			if (downloadedThread.isAlive())
				try {
					downloadedThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			// and for the saved downloads, because copyStateFrom below reads appItems.
			if (databaseThread.isAlive())
				try {
					databaseThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			// and for the installed apps, because markInstalled below reads installedApps.
			if (infoThread.isAlive())
				try {
					infoThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			for (int i = 0; i < list.size(); i++) {
				AppItemInfVO appitem = (AppItemInfVO) list.get(i);
				LogUtil.info("mm", "appname = " + appitem.getAppName());
				// A new key is stored as is. For a known key, only a fresh item with downloaded
				// size 0 is swapped: the two are merged with copyNonNullFields, and the stored
				// object takes the fresh one's slot, so the result list and appsByName share one
				// object. A known key with a nonzero size keeps the fresh object, which the map
				// does not hold.
				if (!appsByName.containsKey(appitem.getKey())) {
					appsByName.put(appitem.getKey(), appitem);
				} else if (appitem.getDownloadedSize() == 0) {
					// Because list is parseByType, indexOf finds this element's position. Removing
					// and re-adding at j keeps the size, so the loop index stays valid.
					int j = parseByType.indexOf(appitem);
					String key = appitem.getKey();
					parseByType.remove(j);
					ApkInstaller.copyNonNullFields(appsByName
							.get(key), appitem);
					parseByType.add(j, (AppItemInfVO) appsByName.get(key));
					appitem = (AppItemInfVO) appsByName.get(key);
				}
				// Order matters: copyStateFrom takes saved state, checkDownloaded may then
				// overwrite it with finish or install, and markInstalled only fills a state that
				// is still null.
				copyStateFrom(appitem);
				checkDownloaded(appitem);
				markInstalled(appitem);
			}
		}
		return parseByType;
	}

	/**
	 * Sets "install" only when the state is still null and the package is installed at this
	 * version code; the itemKey link is recorded on the installed entry.
	 */
	public final void markInstalled(AppItemInfVO appitem) {
		if (appitem != null) {
			if (appitem.getPackageName() != null) {
				String packageName = appitem.getPackageName();
				String versionCode = appitem.getVersionCode();
				if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(versionCode))
					try {
						for (Iterator iterator = installedApps.iterator(); iterator
								.hasNext();) {
							AppInfo appinfo = (AppInfo) iterator.next();
							// The null test sits inside the loop, so once one installed entry
							// matches, the state is no longer null and later entries get no
							// itemKey.
							if (appitem.status.state == null) {
								if (packageName.equals(appinfo.packageName) && versionCode.equals(appinfo.versionCode)) {
									appitem.status.state = "install";
									appinfo.itemKey = appitem.getKey();
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		}
	}

	public final void notifyCount(String status) {
		Message msg = new Message();
		msg.what = 3;
		msg.arg1 = finishedApps.size();
		msg.obj = status;
	}

	public final void notifyStatus(String status) {
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = appItems.size();
		msg.obj = status;
	}
	/**
	 * A null or empty url does nothing. Otherwise the url, callback and type reach UrlRequestTask
	 * through its constructor, and execute gets an empty argument array.
	 */
	public final void requestUrl(String url, UrlCallback callback, int requestType) {
		LogUtil.info("MarketSources","getUrl------>" + url);
		if (!TextUtils.isEmpty(url)) {
			UrlRequestTask task = new UrlRequestTask(this, url, callback,requestType);
			task.execute(new String[0]);
		}
	}

	public final void releaseDownloads() {
		Iterator iter = appItems.iterator();
		while (iter.hasNext()) {
			AppItemInfVO appitem = (AppItemInfVO) iter.next();
			// Only downloads in start, wait or pause are told to pause; items in any other state,
			// or with a null state, are left alone.
			if ("start".equals(appitem.status.state) || "wait".equals(appitem.status.state) || "pause".equals(appitem.status.state))
				appitem.pauseForExit(context);
		}
		// Clearing the reference makes the next getInstance build a new instance and run the
		// loader threads again.
		instance = null;
	}

	/**
	 * Finds entries in appItems with the same package name and version code; if several match, the
	 * last one's values stand. copyNonNullFields copies the status first, then six fields are
	 * assigned directly, so nulls in those six do replace the item's values. Any exception,
	 * including one from a null appitem, is printed and ignored.
	 */
	public final void copyStateFrom(AppItemInfVO appitem) {
		try {
			String packageName = appitem.getPackageName();
			String versionCode = appitem.getVersionCode();
			if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(versionCode)) { 
				for (Iterator iterator = appItems.iterator(); iterator
						.hasNext();) {
					AppItemInfVO appitem1 = (AppItemInfVO) iterator.next();
					LogUtil.info("mm", " size = " + appItems.size());
					if (packageName.equals(appitem1.getPackageName())) {
						if (versionCode.equals(appitem1.getVersionCode())) {
							ApkInstaller.copyNonNullFields(appitem.status, appitem1.status);
							appitem.status.progress = appitem1.status.progress;
							appitem.status.downloadedSize = appitem1.status.downloadedSize;
							appitem.status.totalSize = appitem1.status.totalSize;
							appitem.status.speed = appitem1.status.speed;
							appitem.status.state = appitem1.status.state;
							appitem.status.fileInfo = appitem1.status.fileInfo;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same as copyStateFrom but without the copyNonNullFields call, so only the six listed status
	 * fields are taken.
	 */
	public final void copyStateFromList(AppItemInfVO appitem) {
		try {
			String packageName = appitem.getPackageName();
			String versionCode = appitem.getVersionCode();
			if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(versionCode)) {
				for (Iterator iterator = appItems.iterator(); iterator.hasNext();) {
					AppItemInfVO appitem1 = (AppItemInfVO) iterator.next();
					LogUtil.info("mm", " size = " + appItems.size());
					if (packageName.equals(appitem1.getPackageName())) {
						if (versionCode.equals(appitem1.getVersionCode())) {
							appitem.status.progress = appitem1.status.progress;
							appitem.status.downloadedSize = appitem1.status.downloadedSize;
							appitem.status.totalSize = appitem1.status.totalSize;
							appitem.status.speed = appitem1.status.speed;
							appitem.status.state = appitem1.status.state;
							appitem.status.fileInfo = appitem1.status.fileInfo;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * For each downloaded APK with the same package and version code, the item becomes finish, or
	 * install when installedApps also has that pair. The APK entry and the item are then linked
	 * through itemKey and fileInfo. For example, package p found on storage at version code 7 but
	 * installed at 6 ends as finish.
	 */
	public final void checkDownloaded(AppItemInfVO appitem) {
		try {
			String packageName = appitem.getPackageName();
			String versionCode = appitem.getVersionCode();
			if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(versionCode)) {
				for (Iterator iterator = downloadedApps.iterator(); iterator
						.hasNext();) {
					AppInfo appinfo = (AppInfo) iterator.next();
					if (packageName.equals(appinfo.packageName)) {
						if (versionCode.equals(appinfo.versionCode)) {
							LogUtil.debug("MarketSources", "this app is downed");
							appitem.status.state = "finish";
							Iterator iterator1 = installedApps.iterator();
							do {
								if (!iterator1.hasNext())
									break;
								AppInfo appinfo1 = (AppInfo) iterator1.next();
								if (packageName.equals(appinfo1.packageName) && versionCode.equals(appinfo1.versionCode)) {
									appitem.status.state = "install";
									break;
								}
							} while (true);
							appinfo.itemKey = appitem.getKey();
							appitem.status.fileInfo = appinfo.fileInfo;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
