package com.cynorel.navigaion.downutil;

public final class DownloadConfig {
	public static boolean enabled = false;
	public static int totalCount;
	public static int loadedCount;
	public static int maxRetries = 3;
}
