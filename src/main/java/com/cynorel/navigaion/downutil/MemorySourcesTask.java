/*
 * Fills MarketSources.downloadedApps from ApkScanner.listSecondaryApkInfos, then removes each
 * entry that matches an app in installedApps by both package name and version code. This task
 * reads installedApps as it stands and does not fill it, so it must be loaded beforehand.
 */
package com.cynorel.navigaion.downutil;

import com.cynorel.navigaion.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class MemorySourcesTask
  implements Runnable
{
  final MarketSources marketSources;

  MemorySourcesTask(MarketSources marketSources)
  {
    this.marketSources = marketSources;
  }

  @Override
  public final void run()
  {
    LogUtil.verbose("MarketSources", "downMemroyThread------>start");
    this.marketSources.downloadedApps = ApkScanner.listSecondaryApkInfos(this.marketSources.context);
    // drop entries whose package and version are already installed
    List duplicates = new ArrayList();
    Iterator downloadedIterator = this.marketSources.downloadedApps.iterator();
    while (downloadedIterator.hasNext())
    {
      AppInfo downloaded = (AppInfo)downloadedIterator.next();
      Iterator installedIterator = this.marketSources.installedApps.iterator();
      while (installedIterator.hasNext())
      {
        AppInfo installed = (AppInfo)installedIterator.next();
        // An APK whose version code differs from the installed one, e.g. a newer build of an
        // installed app, is kept.
        if ((downloaded.packageName.equals(installed.packageName)) && (downloaded.versionCode.equals(installed.versionCode)))
          duplicates.add(downloaded);
      }
    }
    this.marketSources.downloadedApps.removeAll(duplicates);
    LogUtil.verbose("MarketSources", "downMemroyThread------>end");
  }
}
