package com.cynorel.navigaion.downutil;

import com.cynorel.navigaion.util.LogUtil;
import com.cynorel.navigaion.vo.AppItemInfVO;

import java.util.Iterator;
import java.util.List;

/**
 * Loads downloading items and ignored items from the database and shares one instance per key
 * through appsByName.
 */
final class DatabaseLoadTask
  implements Runnable
{
  final MarketSources marketSources;

  DatabaseLoadTask(MarketSources marketSources)
  {
    this.marketSources = marketSources;
  }

  @Override
  public final void run()
  {
    LogUtil.verbose("MarketSources", "getDataFromDatabaseThread------>start");
    this.marketSources.statusHolder = new DownloadBusiness(this.marketSources.context);
    List downloadingList = this.marketSources.statusHolder.getDownloadingList();
    this.marketSources.appItems = downloadingList;
    LogUtil.debug("MarketSources", "update appDictonary");
    Iterator iterator = this.marketSources.appItems.iterator();
    while (iterator.hasNext())
    {
      AppItemInfVO downloading = (AppItemInfVO)iterator.next();
      // The first item seen for a key wins; later ones with the same key are not added.
      if (!this.marketSources.appsByName.containsKey(downloading.getKey()))
        this.marketSources.appsByName.put(downloading.getKey(), downloading);
    }
    this.marketSources.ignoreBusiness = new UpdateIgnoreBusiness(this.marketSources.context);
    this.marketSources.pausedApps = this.marketSources.ignoreBusiness.getIgnoreList();
    // Removing and re-adding at the same index keeps the list size and order, so counting by index
    // stays correct.
    for (int i = 0; i < this.marketSources.pausedApps.size(); i++)
    {
      AppItemInfVO paused = (AppItemInfVO)this.marketSources.pausedApps.get(i);
      if (!this.marketSources.appsByName.containsKey(paused.getKey()))
      {
        this.marketSources.appsByName.put(paused.getKey(), paused);
      }
      else
      {
        // replace the entry with the shared instance, merged with this one
        int index = this.marketSources.pausedApps.indexOf(paused);
        String key = paused.getKey();
        this.marketSources.pausedApps.remove(index);
        // Merges the paused data into the shared instance, then that instance replaces the paused
        // copy at its old position.
        ApkInstaller.copyNonNullFields((AppItemInfVO)this.marketSources.appsByName.get(key), paused);
        this.marketSources.pausedApps.add(index, (AppItemInfVO)this.marketSources.appsByName.get(key));
      }
    }
    LogUtil.verbose("MarketSources", "getDataFromDatabaseThread------>end");
  }
}
