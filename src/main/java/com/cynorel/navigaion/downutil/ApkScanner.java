package com.cynorel.navigaion.downutil;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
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
		final File file = new File(path);
		AppInfo info = null;
		final String name = file.getName();
		if (name.indexOf(".apk") != -1) {
			info = parseApkPackage(context,ConstantsString.azMarketDir + name);
			if (info == null) {
				return null;
			}
			info.apkName = name;
			info.fileName = name;
			fillPackageInfo(context, ConstantsString.azMarketDir + name, info);
			if (null != info.label) {
				info.label.toString();
			}
		}
		return info;
	}
	
	/**
	 * Only fills packageName when parsing left it empty, while version fields come from the
	 * archive every time. If the archive cannot be read, the fields are left as they were.
	 */
	private static AppInfo fillPackageInfo(Context context, String path, AppInfo info) {
		int versionCode = 0;
		String versionName = null;
		final PackageManager pm = context.getPackageManager();
		final PackageInfo pkg = pm.getPackageArchiveInfo(
				path,
				PackageManager.GET_ACTIVITIES);
		if (null != pkg) {
			final ApplicationInfo app = pkg.applicationInfo;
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
		final ArrayList infos = new ArrayList();
		final File ref = new File(ConstantsString.azMarketDir);
		File[] dirFiles = ref.listFiles();
		if (dirFiles != null) {
			String name;
			for (File file : dirFiles) {
				name = file.getName();
				if (name.indexOf(".apk") != -1) {
					AppInfo info = parseApkPackage(context, ConstantsString.azMarketDir + name);
					if (null != info) {
						info.filePath = ConstantsString.azMarketDir + name;
						info.apkName = name;
						info.fileName = name;
						fillPackageInfo(context, ConstantsString.azMarketDir + name, info);
						// Here != compares references, so an empty label built at runtime still
						// gets through.
						if (null != info.label && info.label != "") {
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
			info = parseApkPackage(context, ConstantsString.appFilesDir + name);
			if (null == info) {
				return null;
			}
			info.apkName = name;
			info.fileName = name;
			fillPackageInfo(context, ConstantsString.appFilesDir + name, info);
			if (null != info.label) {
				info.label.toString();
			}
		}
		return info;
	}
	
	/**
	 * 获得另一目录中的apk信息列表
	 */
	public static ArrayList<AppInfo> listSecondaryApkInfos(Context context) {
		final ArrayList infos = new ArrayList();
		final File ref = new File(ConstantsString.appFilesDir);
		File[] dirFiles = ref.listFiles();
		if (dirFiles != null) {
			String name;
			for (File file : dirFiles) {
				name = file.getName();
				if (name.indexOf(".apk") != -1) {
					AppInfo info = parseApkPackage(context,ConstantsString.appFilesDir + name  );
					if (null != info) {
						info.filePath = ConstantsString.appFilesDir + name;
						info.apkName = name;
						info.fileName = name;
						fillPackageInfo(context, ConstantsString.appFilesDir + name, info);
						if (null != info.label && info.label != "") {
							infos.add(info);
						}
						// Marked hidden even when it was left out of the list for having no label.
						info.setHidden(true);
					}
				}
			}
		}
		return infos;
	}

	/**
	 * Reads package name, label and icon through hidden framework classes by reflection, so the
	 * archive does not have to be installed. Any failure in this method, including a missing file,
	 * returns null.
	 */
	private static AppInfo parseApkPackage(Context context,String pathName) {
		AppInfo app = new AppInfo();
		try {
			final Class clz = Class.forName("android.content.pm.PackageParser");
			Object pkgParser = clz.getConstructor(String.class).newInstance(pathName);
			Log.d("ANDROID_LAB", "pkgParser:" + pkgParser.toString());
			final DisplayMetrics metrics = new DisplayMetrics();
			metrics.setToDefaults();
			Method pkgParser_parsePackageMethod = clz.getDeclaredMethod("parsePackage", new Class[] { File.class,
					String.class, DisplayMetrics.class, Integer.TYPE });
			Object[] params = new Object[4];
			params[0] = new File(pathName);
			File inpath = new File(pathName);
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(inpath);
			} catch (Exception e) {
			}
			DecimalFormat df = new DecimalFormat();
			df.setMaximumFractionDigits(2);
			df.setGroupingSize(0);
			// Size uses 1000 × 1024 bytes per MB, with at most two decimals and no grouping. For
			// example, 5,120,000 bytes shows as "大小:5MB".
			app.sizeText = "大小:" + df.format(fis.available() / 1000f / 1024f) + "MB";
			params[1] = pathName;
			params[2] = metrics;
			params[3] = 0;
			Object pkgParserPkg = pkgParser_parsePackageMethod.invoke(pkgParser, params);
			Field appInfoFld = pkgParserPkg.getClass().getDeclaredField("applicationInfo");
			ApplicationInfo appInfo = (ApplicationInfo) appInfoFld.get(pkgParserPkg);
			app.packageName = appInfo.packageName;
			Log.d("ANDROID_LAB", "pkg:" + appInfo.packageName + " uid=" + appInfo.uid);
			Class assetMagCls = Class.forName("android.content.res.AssetManager");
			Constructor assetMagCst = assetMagCls.getConstructor((Class[]) null);
			Object assetMag = assetMagCst.newInstance((Object[]) null);
			Method assetMag_addAssetPathMethod = assetMagCls.getDeclaredMethod("addAssetPath", new Class[] { String.class });
			assetMag_addAssetPathMethod.invoke(assetMag, new Object[] { pathName });
			Resources res = context.getResources();
			// Builds a Resources object over the archive's own assets, so labelRes and icon
			// resolve against that APK and not this app.
			Resources typedArrayObtain = Resources.class.getConstructor(
					new Class[] { assetMag.getClass(), res.getDisplayMetrics().getClass(),
							res.getConfiguration().getClass() }).newInstance(
					new Object[] { assetMag, res.getDisplayMetrics(), res.getConfiguration() });
			CharSequence label = null;
			if (appInfo.labelRes != 0) {
				label = typedArrayObtain.getText(appInfo.labelRes);
				app.label = label.toString();
			} else {
				// Falls back to the package name when the manifest has no label resource.
				app.label = appInfo.packageName;
			}
			Log.d("ANDROID_LAB", "label=" + label);
			if (appInfo.icon != 0) {
				Drawable icon = typedArrayObtain.getDrawable(appInfo.icon);
				app.icon = icon;
			}
		} catch (Exception e) {
			Log.e("FileObject", "--------> file parse error");
			app = null;
		}
		return app;
	}
}
