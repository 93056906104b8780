/*
 * Global mutable settings and fixed folder paths for downloads, icons and version checks, shared
 * through static fields.
 */
package com.cynorel.navigaion.downutil;

import android.os.Environment;

import java.io.File;

/**
 * 配置
 *
 */
public final class DownloadConfig {
	public static boolean enabled = false;
	public static int totalCount;
	public static int loadedCount;
	public static int maxRetries = 3;
	/** state of the update check and of the count notification; 2 means ready */
	public static int updateCheckState;
	public static int countNotifyState;

	public static long retryDelayMillis = 2000;

	public static boolean debugEnabled = false;

	/**
	 * The external storage paths are computed once when the class loads. Each ends with a
	 * separator, so a file name can be appended directly.
	 */
	public static final String webviewIconDir = Environment
			.getExternalStorageDirectory().getPath()
			+ File.separator + "webviewicon" + File.separator;

	public static final String azMarketDir = Environment
			.getExternalStorageDirectory().getPath()
			+ File.separator
			+ "webviewicon"
			+ File.separator
			+ "AzMarket"
			+ File.separator;

	public static final String azMarketSDir = Environment
			.getExternalStorageDirectory().getPath()
			+ File.separator
			+ "webviewicon"
			+ File.separator
			+ "AzMarketS"
			+ File.separator;

	/**
	 * These app-private paths are built from a fixed package name rather than asked from a
	 * context, so they point to the app's own folder only when it runs under that package name.
	 */
	public static final String appFilesDir = File.separator + "data"
			+ File.separator + "data" + File.separator
			+ "com.cynorel.navigaion" + File.separator + "files"
			+ File.separator;

	public static final String appFilessDir = File.separator + "data"
			+ File.separator + "data" + File.separator
			+ "com.cynorel.navigaion" + File.separator + "filess"
			+ File.separator;

	/**
	 * 图标目录
	 */
	public static final String iconDir = Environment
			.getExternalStorageDirectory().getPath()
			+ File.separator
			+ "webviewicon"
			+ File.separator + "Icon" + File.separator;

	/** 检测新版本的URL */
	public static final String newVersionUrl =ApkInstaller.serverUrl + "NewVersionServlet?";

}
