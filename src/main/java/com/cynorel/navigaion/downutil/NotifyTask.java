package com.cynorel.navigaion.downutil;

import com.cynorel.navigaion.util.LogUtil;

/**
 * Sends the status notification once the database is loaded, then the count notification once the update
 * check is done.
 */
final class NotifyTask
  implements Runnable
{
  final MarketSources marketSources;

  NotifyTask(MarketSources marketSources)
  {
    this.marketSources = marketSources;
  }

  @Override
  public final void run()
  {
    try
    {
      LogUtil.info("MarketSources", "---------->notifyThread");
      // Waits for a running database load, so the status notification sees every loaded item.
      if (this.marketSources.databaseThread.isAlive())
      {
        try
        {
          this.marketSources.databaseThread.join();
        }
        catch (InterruptedException scanInterrupted)
        {
          scanInterrupted.printStackTrace();
        }
      }
      if ((this.marketSources.appItems != null) && (this.marketSources.appItems.size() > 0))
        this.marketSources.notifyStatus("");
      // Waits for the update thread only when update checking is in state 2.
      if ((2 == DownloadConfig.updateCheckState) && (this.marketSources.updateThread.isAlive()))
      {
        try
        {
          this.marketSources.updateThread.join();
        }
        catch (InterruptedException updateInterrupted)
        {
          updateInterrupted.printStackTrace();
        }
      }
      // The count notification needs finished apps and count-notify state 2.
      if ((this.marketSources.finishedApps != null) && (this.marketSources.finishedApps.size() > 0) && (2 == DownloadConfig.countNotifyState))
        this.marketSources.notifyCount("");
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }
}
