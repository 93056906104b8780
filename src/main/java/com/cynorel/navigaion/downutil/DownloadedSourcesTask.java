/*
 * Fills MarketSources.queuedApps from ApkScanner.listApkInfos, then drops each entry whose package
 * name and version code both match an app in installedApps. installedApps must already be filled
 * when this runs, since it is read and not loaded here.
 */
package com.cynorel.navigaion.downutil;

import com.cynorel.navigaion.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class DownloadedSourcesTask
  implements Runnable
{
  final MarketSources marketSources;

  DownloadedSourcesTask(MarketSources marketSources)
  {
    this.marketSources = marketSources;
  }

  @Override
  public final void run()
  {
    LogUtil.verbose("MarketSources", "downLoadedThread------>start");
    this.marketSources.queuedApps = ApkScanner.listApkInfos(this.marketSources.context);
    // drop entries whose package and version are already installed
    List duplicates = new ArrayList();
    Iterator queuedIterator = this.marketSources.queuedApps.iterator();
    while (queuedIterator.hasNext())
    {
      AppInfo queued = (AppInfo)queuedIterator.next();
      Iterator installedIterator = this.marketSources.installedApps.iterator();
      while (installedIterator.hasNext())
      {
        AppInfo installed = (AppInfo)installedIterator.next();
        // Both fields must match; e.g. the same package with a different versionCode stays in the
        // list.
        if ((queued.packageName.equals(installed.packageName)) && (queued.versionCode.equals(installed.versionCode)))
          duplicates.add(queued);
      }
    }
    this.marketSources.queuedApps.removeAll(duplicates);
    LogUtil.verbose("MarketSources", "downLoadedThread------>end");
  }
}
