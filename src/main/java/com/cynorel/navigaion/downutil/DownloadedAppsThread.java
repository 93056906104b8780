/*
 * Fills MarketSources.downloadedApps with APK files found by ApkScanner, first the secondary
 * listing and then the SD card listing appended after it, and then prunes that list against
 * installedApps. Before comparing, it joins the installed-apps thread that writes installedApps.
 */
package com.cynorel.navigaion.downutil;

import com.cynorel.navigaion.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class DownloadedAppsThread
	implements Runnable
{

	final MarketSources marketSources;

	DownloadedAppsThread(MarketSources sources)
	{
		super();
		marketSources = sources;
	}

	@Override
	public final void run()
	{
		LogUtil.info("MarketSources","downLoadedThread------>start");
		LogUtil.debug("MarketSources", "get applist from Memory store");
		marketSources.downloadedApps = ApkScanner.listSecondaryApkInfos(marketSources.context);
		LogUtil.debug("MarketSources", "get applist from sd card");
		marketSources.downloadedApps.addAll(ApkScanner.listApkInfos(marketSources.context));
		List list = new ArrayList();
		try {
			marketSources.infoThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// An entry is dropped when an installed app has the same package and versionName. For
		// example, p 1.2 on disk with p 1.2 installed is dropped, while p 1.3 installed keeps it.
		// One fixed package is always dropped.
		for(Iterator it = marketSources.downloadedApps.iterator();it.hasNext();){
			AppInfo app = (AppInfo)it.next();
			
			// installedApps is complete: InstalledAppsThread was joined above.
			for(Iterator iterator = marketSources.installedApps.iterator();iterator.hasNext();){
				AppInfo ap = (AppInfo)iterator.next();
				if(app.packageName.equals(ap.packageName)){
					if(app.versionName.equals(ap.versionName))
						list.add(app);
				}
			}
			if(app.packageName.equals("com.nine.tx.activity")){
				list.add(app);
			}
		}
		// Removing after the loop avoids changing the list while it is being iterated; an entry
		// added to list twice is simply removed.
		marketSources.downloadedApps.removeAll(list);
	}
}
