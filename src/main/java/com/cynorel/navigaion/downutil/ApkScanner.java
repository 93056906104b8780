/*
 * Reads APK archives from two download directories through PackageManager and builds AppInfo
 * records from them without installing them. Each public method passes a file through
 * parseApkPackage, which supplies package name, label, icon and a size text. It then calls
 * fillPackageInfo, which adds version code and name. The order matters because fillPackageInfo
 * only sets packageName when parseApkPackage left it empty. The list methods scan a whole
 * directory and keep only entries with a non-empty label, while the single-file loaders return
 * whatever was parsed.
 */
package com.cynorel.navigaion.downutil;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 扫描安装包
 */
public final class ApkScanner {
	/**
	 * 返回安装包的appinfo
	 */
	public static AppInfo loadApkInfo(Context context, String path) {
		// Only the file name of path is used; the archive is always read from azMarketDir, so a
		// path in another folder resolves to the same-named file there.
		final File file = new File(path);
		AppInfo info = null;
		final String name = file.getName();
		// indexOf matches ".apk" anywhere in the name, so "a.apk.tmp" is parsed too; a name
		// without it returns null.
		if (name.indexOf(".apk") != -1) {
			info = parseApkPackage(context,DownloadConfig.azMarketDir + name);
			if (info == null) {
				return null;
			}
			info.apkName = name;
			info.fileName = name;
			fillPackageInfo(context, DownloadConfig.azMarketDir + name, info);
		}
		return info;
	}
	
	/**
	 * When the archive cannot be read, pkg is null and info comes back unchanged; otherwise the
	 * version code is stored as a string, e.g. 12 becomes "12".
	 */
	private static AppInfo fillPackageInfo(Context context, String path, AppInfo info) {
		int versionCode = 0;
		String versionName = null;
		final PackageManager pm = context.getPackageManager();
		final PackageInfo pkg = pm.getPackageArchiveInfo(
				path,
				PackageManager.GET_ACTIVITIES);
		if (null != pkg) {
			versionCode = pkg.versionCode;
			versionName = pkg.versionName;
			if (TextUtils.isEmpty(info.packageName)) {
				info.packageName = pkg.packageName;
			}
			info.versionCode = String.valueOf(versionCode);
			info.versionName = versionName;
		}
		return info;
	}
	
	/**
	 * 获得apk信息列表
	 */
	public static ArrayList<AppInfo> listApkInfos(Context context) {
		// Returns an empty list, not null, when the directory is missing or unreadable, since
		// listFiles then gives null.
		final ArrayList infos = new ArrayList();
		final File ref = new File(DownloadConfig.azMarketDir);
		File[] dirFiles = ref.listFiles();
		if (dirFiles != null) {
			String name;
			for (File file : dirFiles) {
				name = file.getName();
				if (name.indexOf(".apk") != -1) {
					AppInfo info = parseApkPackage(context, DownloadConfig.azMarketDir + name);
					if (null != info) {
						info.filePath = DownloadConfig.azMarketDir + name;
						info.apkName = name;
						info.fileName = name;
						fillPackageInfo(context, DownloadConfig.azMarketDir + name, info);
						if (null != info.label && !"".equals(info.label)) {
							infos.add(info);
						}
					}
				}
			}
		}
		return infos;
	}
	
	/**
	 * 返回另一目录中安装包的appinfo
	 */
	public static AppInfo loadSecondaryApkInfo(Context context, String path) {
		final File file = new File(path);
		AppInfo info = null;
		final String name = file.getName();
		if (name.indexOf(".apk") != -1) {
			info = parseApkPackage(context, DownloadConfig.appFilesDir + name);
			if (null == info) {
				return null;
			}
			info.apkName = name;
			info.fileName = name;
			fillPackageInfo(context, DownloadConfig.appFilesDir + name, info);
		}
		return info;
	}
	
	/**
	 * 获得另一目录中的apk信息列表
	 */
	public static ArrayList<AppInfo> listSecondaryApkInfos(Context context) {
		final ArrayList infos = new ArrayList();
		final File ref = new File(DownloadConfig.appFilesDir);
		File[] dirFiles = ref.listFiles();
		if (dirFiles != null) {
			String name;
			for (File file : dirFiles) {
				name = file.getName();
				if (name.indexOf(".apk") != -1) {
					AppInfo info = parseApkPackage(context,DownloadConfig.appFilesDir + name  );
					if (null != info) {
						info.filePath = DownloadConfig.appFilesDir + name;
						info.apkName = name;
						info.fileName = name;
						fillPackageInfo(context, DownloadConfig.appFilesDir + name, info);
						if (null != info.label && !"".equals(info.label)) {
							infos.add(info);
						}
						// setHidden(true) runs on every parsed archive, including those left out
						// of the list for lacking a label.
						info.setHidden(true);
					}
				}
			}
		}
		return infos;
	}

	/**
	 * Reads package name, label and icon of the archive through PackageManager, so it does not
	 * have to be installed. Any failure in this method, including a missing file, returns null.
	 */
	private static AppInfo parseApkPackage(Context context,String pathName) {
		AppInfo app = new AppInfo();
		try {
			final PackageManager pm = context.getPackageManager();
			final PackageInfo pkg = pm.getPackageArchiveInfo(pathName, 0);
			File inpath = new File(pathName);
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(inpath);
			} catch (Exception e) {
			}
			DecimalFormat df = new DecimalFormat();
			df.setMaximumFractionDigits(2);
			df.setGroupingSize(0);
			// available() on a freshly opened file stream stands for the file length here;
			// dividing by 1000 and then 1024 gives the MB figure, e.g. 2,048,000 bytes gives 2048
			// and then 2, shown as "大小:2MB" with at most two decimals.
			app.sizeText = "大小:" + df.format(fis.available() / 1000f / 1024f) + "MB";
			fis.close();
			ApplicationInfo appInfo = pkg.applicationInfo;
			app.packageName = appInfo.packageName;
			Log.d("ANDROID_LAB", "pkg:" + appInfo.packageName + " uid=" + appInfo.uid);
			// Label and icon resolve against the archive's own resources.
			appInfo.sourceDir = pathName;
			appInfo.publicSourceDir = pathName;
			CharSequence label = null;
			// Without a label resource, the package name serves as the label.
			if (appInfo.labelRes != 0) {
				label = appInfo.loadLabel(pm);
				app.label = label.toString();
			} else {
				app.label = appInfo.packageName;
			}
			Log.d("ANDROID_LAB", "label=" + label);
			if (appInfo.icon != 0) {
				Drawable icon = appInfo.loadIcon(pm);
				app.icon = icon;
			}
		} catch (Exception e) {
			Log.e("FileObject", "--------> file parse error");
			app = null;
		}
		return app;
	}
}
