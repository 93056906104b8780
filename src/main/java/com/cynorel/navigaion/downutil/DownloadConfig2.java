package com.cynorel.navigaion.downutil;

import android.os.Environment;

import java.io.File;

/**
 * 配置
 *
 */
public final class DownloadConfig2 {
	public static long retryDelayMillis = 2000;

	public static boolean debugEnabled = false;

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
