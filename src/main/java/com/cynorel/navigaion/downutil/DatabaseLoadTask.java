/*
 * Loads MarketSources' shared download state on a worker thread: a DownloadBusiness provides the
 * downloading list, which becomes appItems and is indexed by key in appsByName. The ignore list
 * from UpdateIgnoreBusiness is then walked, and every ignored item whose key is already indexed is
 * swapped in place for the indexed instance, so both lists share one object per key.
 */
package com.cynorel.navigaion.downutil;

import com.cynorel.navigaion.util.LogUtil;
import com.cynorel.navigaion.vo.AppItemInfVO;

import java.util.Iterator;
import java.util.List;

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
      // When two items share a key, only the first goes into appsByName.
      if (!this.marketSources.appsByName.containsKey(downloading.getKey()))
        this.marketSources.appsByName.put(downloading.getKey(), downloading);
    }
    this.marketSources.ignoreBusiness = new UpdateIgnoreBusiness(this.marketSources.context);
    this.marketSources.ignoredUpdates = this.marketSources.ignoreBusiness.getIgnoreList();
    // size() is read again on each pass, and the remove-then-add at one index keeps the count the
    // same, so no entry is skipped.
    for (int i = 0; i < this.marketSources.ignoredUpdates.size(); i++)
    {
      AppItemInfVO ignored = (AppItemInfVO)this.marketSources.ignoredUpdates.get(i);
      if (!this.marketSources.appsByName.containsKey(ignored.getKey()))
      {
        this.marketSources.appsByName.put(ignored.getKey(), ignored);
      }
      else
      {
        // replace the entry with the shared instance, merged with this one
        int index = this.marketSources.ignoredUpdates.indexOf(ignored);
        String key = ignored.getKey();
        this.marketSources.ignoredUpdates.remove(index);
        // Merges the ignored data into the shared instance, then that instance replaces the ignored
        // copy at its old position.
        ApkInstaller.copyNonNullFields((AppItemInfVO)this.marketSources.appsByName.get(key), ignored);
        this.marketSources.ignoredUpdates.add(index, (AppItemInfVO)this.marketSources.appsByName.get(key));
      }
    }
    LogUtil.verbose("MarketSources", "getDataFromDatabaseThread------>end");
  }
}
