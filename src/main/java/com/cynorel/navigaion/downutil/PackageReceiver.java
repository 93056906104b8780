/*
 * Keeps the market's in-memory app lists in step with package install and removal broadcasts. At
 * the start of each broadcast, onReceive takes the installed, downloaded, finished and ignored
 * lists from the MarketSources singleton. The fields point at those same list objects, so every
 * add or remove here changes the shared lists. An install builds an AppInfo from the
 * PackageManager, marks any matching catalog item as installed, may delete its downloaded APK, and
 * puts the app first in the installed list. A removal drops the package from the installed and
 * finished lists and then updates the item's download status.
 */
package com.cynorel.navigaion.downutil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.cynorel.navigaion.activity.AppDataHelper;
import com.cynorel.navigaion.util.LogUtil;
import com.cynorel.navigaion.vo.AppItemInfVO;

import java.io.File;
import java.util.List;

public class PackageReceiver extends BroadcastReceiver {

	private List itemList;

	private List downloadList;

	private List appList;

	private List ignoredList;

	@SuppressWarnings("unchecked")
	@Override
	public void onReceive(Context context, Intent intent) {
		appList = MarketSources.getInstance(context).installedApps;
		downloadList = MarketSources.getInstance(context).downloadedApps;
		itemList = MarketSources.getInstance(context).finishedApps;
		ignoredList = MarketSources.getInstance(context).ignoredUpdates;

		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			// The data string has the form package:<name>, so dropping the first 8 characters
			// leaves the name; for example, package:com.example.app gives com.example.app.
			String packageNames = intent.getDataString().substring(8,
					intent.getDataString().length());
			Log.e("PackageReceiver", "packageName---->" + packageNames);

			try {
				// getPackageInfo throws when the package is not found. The catch at the end of
				// this block then skips the whole install update, including the add to the
				// installed list.
				PackageInfo packageInfo = context.getPackageManager()
						.getPackageInfo(packageNames, 0);
				AppInfo appInfo = new AppInfo();
				appInfo.packageName = packageInfo.applicationInfo.loadLabel(
						context.getPackageManager()).toString();
				appInfo.bundleId = packageNames;
				appInfo.packageName = packageNames;
				appInfo.label = packageInfo.applicationInfo.loadLabel(
						context.getPackageManager()).toString();
				appInfo.versionCode = String.valueOf(packageInfo.versionCode);
				appInfo.versionName = String.valueOf(packageInfo.versionName);
				// Size starts at 1 and is replaced by the APK's byte length when a source path
				// exists. A length of 0, as for a missing file, is stored as 1, and the int cast
				// keeps only the low 32 bits of larger lengths.
				Integer size = 1;

				String codePath = packageInfo.applicationInfo.publicSourceDir;
				if (codePath != null && "" != codePath) {
					File codeFile = new File(codePath);
					size = (int) codeFile.length();
					appInfo.displayName = codePath;
				}
				appInfo.size = size == 0 ? 1 : size;

				Log.i("PackageReceiver", "versioncode--->"
						+ appInfo.versionCode);

				AppItemInfVO dapp = MarketSources.getInstance(context)
						.findByPackage(packageNames);
				// A matching catalog item means the install came through this market, so its
				// status becomes install and its listeners are told.
				if (dapp != null) {
					LogUtil.log("PackageReceiver", "dapp = "
							+ dapp.status.filePath);
					dapp.status.state = "install";
					dapp.notifyListeners("install");
					try {
						SharedPreferences settings = context
								.getSharedPreferences("sharesetting",
										Context.MODE_WORLD_READABLE);
						// APK cleanup runs only when delcet_dialog holds 2, which is also the
						// value used when the key is absent.
						int remideDelete = settings.getInt("delcet_dialog", 2);
						if (remideDelete == 2) {
							String filePath = dapp.status.filePath;
							// When the item has no file path, the path comes from the first
							// downloaded-list entry with the same package. If none matches, new
							// File(null) throws and the catch below ends the cleanup, but the
							// finished-list removal still runs.
							if (dapp.status.filePath == null) {
								for (Object object : downloadList) {
									AppInfo appInfoa = (AppInfo) object;
									if (appInfoa.packageName
											.equals(packageNames)) {
										filePath = appInfoa.filePath;
										break;
									}
								}
							}
							File file = new File(filePath);
							if (AppDataHelper.extraData != null
									&& AppDataHelper.extraData
											.containsKey(file.getName()))
								AppDataHelper.extraData.remove(
										file.getName());
							LogUtil.log("PackageReceiver",
									"filename = " + file.getName());
							if (file.exists()) {
								// Only a successful delete moves the matching AppInfo from the
								// downloaded list into retryApps. A failed delete leaves both
								// lists unchanged.
								if (file.delete()) {
									for (Object object2 : downloadList) {
										AppInfo appInfoa = (AppInfo) object2;
										if (appInfoa.packageName
												.equals(packageNames)) {
											// Each removal in these loops is followed by break, so
											// the for-each never advances over a list it has just
											// changed.
											downloadList.remove(appInfoa);
											MarketSources
													.getInstance(context)
													.retryApps.add(appInfoa);
											Log.e("PackageReceiver",
													"delete package success1");
											break;
										}
									}
								} else
									Log.e("PackageReceiver",
											"delete package failure");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					for (Object object : itemList) {
						AppItemInfVO itemInfo = (AppItemInfVO) object;
						if (itemInfo.getPackageName().equals(packageNames)) {
							itemList.remove(itemInfo);
							break;
						}
					}

				} else {

					LogUtil.log("PackageReceiver", "++++tag++++=");
					// With no catalog item, the package's downloaded entry is dropped and its file
					// under DownloadConfig.azMarketDir is deleted; the result of that delete is
					// not checked.
					for (Object object : MarketSources.getInstance(context)
							.downloadedApps) {
						AppInfo downinfo = (AppInfo) object;
						if (downinfo.packageName.equals(packageNames)) {
							MarketSources.getInstance(context)
									.downloadedApps.remove(downinfo);
							File file = new File(
									DownloadConfig.azMarketDir
											+ downinfo.fileName);
							if (file.exists())
								file.delete();
							break;
						}
					}
				}

				appInfo.icon = packageInfo.applicationInfo
						.loadIcon(context.getPackageManager());
				appList.add(0, appInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}

			for (Object object : ignoredList) {
				AppItemInfVO itemInfo = (AppItemInfVO) object;
				if (itemInfo.getPackageName().equals(packageNames)) {
					break;
				}
			}

		}

		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
			String packageNames = intent.getDataString().substring(8,
					intent.getDataString().length());
			appList = MarketSources.getInstance(context).installedApps;

			for (Object object : appList) {
				AppInfo appInfo = (AppInfo) object;
				if (appInfo.packageName.equals(packageNames)) {
					String versionCode = appInfo.versionCode;
					appList.remove(appInfo);
					break;

				}
			}

			for (Object object2 : itemList) {
				AppItemInfVO itemInfo = (AppItemInfVO) object2;
				if (itemInfo.getPackageName().equals(packageNames)) {
					itemList.remove(itemInfo);
					break;
				}
			}

			for (Object object : ignoredList) {
				AppItemInfVO itemInfo = (AppItemInfVO) object;
				if (itemInfo.getPackageName().equals(packageNames)) {
					break;
				}
			}

			AppItemInfVO infVO = MarketSources.getInstance(context)
					.findByPackage(packageNames);

			// If the package is still in the downloaded list, the item goes back to finish.
			// Otherwise it is marked not installed, and its progress and sizes are reset to zero.
			if (infVO != null) {
				boolean isDowned = false;

				for (Object object : downloadList) {
					AppInfo appInfo = (AppInfo) object;
					if (appInfo.packageName.equals(packageNames)) {
						isDowned = true;
						break;
					}
				}

				if (isDowned) {
					infVO.status.state = "finish";

				} else {
					infVO.installed = false;
					infVO.status.state = "remove";
					infVO.status.downloading = false;
					infVO.status.progress = 0;
					infVO.status.totalSize = 0l;
					infVO.status.downloadedSize =0l;
					
				}
			} else
				return;
		}
	}

}
