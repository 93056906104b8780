package com.cynorel.navigaion.net;

/**
 * Network mode shared by the loaders: set by LoaderQueue, read by HttpLoader.
 */
public final class NetConfig {
	/**
	 * This is static, so one value is shared by every loader in the process.
	 */
	public static boolean wapMode = false;
}
