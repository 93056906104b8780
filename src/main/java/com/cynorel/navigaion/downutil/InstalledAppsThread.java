/*
 * Thread that sets MarketSources.installedApps from InstalledAppScanner; MarketSources runs it as
 * infoThread, and other code joins it before reading that list.
 */
package com.cynorel.navigaion.downutil;

final class InstalledAppsThread extends Thread {
	final MarketSources marketSources;
	InstalledAppsThread(MarketSources sources) {
		super();
		marketSources = sources;
	}
	@Override
	public final void run() {
		marketSources.installedApps = InstalledAppScanner.scanInstalledApps(marketSources.context);
		super.run();
	}
}
