package com.cynorel.navigaion.downutil;

public final class DownloadConfig {
	public static boolean enabled = false;
	public static int totalCount;
	public static int loadedCount;
	public static int maxRetries = 3;
	/** state of the update check and of the count notification; 2 means ready */
	public static int updateCheckState;
	public static int countNotifyState;
}
