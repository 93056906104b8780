/*
 * Updates the game activity's two app lists on the handler's thread. Paging messages build a page
 * URL from baseUrl, the app manager's query parameters and a per-list page counter, ask
 * marketSources for that page, and then bind or refresh the matching adapter. Load messages take
 * the lists marketSources filled and show them in a new adapter. All state lives on
 * SttmWebSiteGameAppActivity, and cases 7, 8, 3 and 4 read activity.marketSources, so message 10
 * has to be handled before any of them.
 */
package com.cynorel.navigaion.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.cynorel.navigaion.downutil.AppListAdapter;
import com.cynorel.navigaion.downutil.MarketSources;

/**
 * Drives the two game lists. Message 7 pages the recommended list, 8 pages the newest list, and 3
 * and 4 install their first loaded data. 10 sets marketSources and builds the views, and 100 hides the loaders
 * when there is no data.
 */
final class GameHandler extends Handler
{
  GameHandler(SttmWebSiteGameAppActivity activity)
  {
    this.activity = activity;
  }

  public final void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    // Messages 100 and 101 share one path: both loading panels are hidden and a short toast says
    // there is no data.
    case 100:
    case 101:
      activity.secondLoadLayout.setVisibility(View.GONE);
      activity.firstLoadLayout.setVisibility(View.GONE);
      Toast.makeText(activity.context, "没有数据", Toast.LENGTH_SHORT).show();
      break;
    case 7:
      // Paging is skipped while topLoading is set. currentTab is the page number and moves up only
      // after a request is issued.
      if (!activity.topLoading)
      {
        // With currentTab 2 the URL ends in "&pno=2". The same URL becomes the adapter's page URL,
        // so later paging reuses it.
        activity.sourceName = (NavigationState.baseUrl + "/findgamerecommend?" + activity.appManager.buildQueryParams(activity.getApplicationContext()) + "&pno=" + activity.currentTab);
        activity.firstListAdapter.pageUrl = activity.sourceName;
        activity.marketSources.requestUrl(activity.sourceName, activity.marketSources.errorHolder, 5);
        // The holder's status picks the next step. Null repeats the request once and binds the
        // result. "State" binds at once. "End" only refreshes the list. Any other status does
        // nothing except advance the page counter.
        String hotStatus = activity.marketSources.errorHolder.getStatus();
        if (hotStatus == null)
        {
          activity.marketSources.requestUrl(activity.sourceName, activity.marketSources.errorHolder, 5);
          activity.marketSources.errorHolder.bind(activity.firstListAdapter, activity.firstList, 5, activity.firstAdapter, this);
        }
        else if (hotStatus.equals("State"))
        {
          activity.marketSources.errorHolder.bind(activity.firstListAdapter, activity.firstList, 5, activity.firstAdapter, this);
        }
        else
        {
          if (hotStatus.equals("End"))
            activity.firstListAdapter.notifyDataSetChanged();
        }
        activity.currentTab = (1 + activity.currentTab);
      }
      break;
    case 8:
      if (!activity.rankLoading)
      {
        // Mirrors case 7 for the newest list, using pausedHolder, request kind 6 and pendingTab as
        // its page counter.
        activity.sourceTag = (NavigationState.baseUrl + "/findgamenewest?" + activity.appManager.buildQueryParams(activity.getApplicationContext()) + "&pno=" + activity.pendingTab);
        activity.marketSources.requestUrl(activity.sourceTag, activity.marketSources.pausedHolder, 6);
        String newStatus = activity.marketSources.pausedHolder.getStatus();
        if (newStatus == null)
        {
          activity.marketSources.requestUrl(activity.sourceTag, activity.marketSources.pausedHolder, 6);
          activity.marketSources.pausedHolder.bind(activity.secondListAdapter, activity.secondList, 6, activity.secondAdapter, this);
        }
        else if (newStatus.equals("State"))
        {
          activity.marketSources.pausedHolder.bind(activity.secondListAdapter, activity.secondList, 6, activity.secondAdapter, this);
        }
        else
        {
          if (newStatus.equals("End"))
            activity.secondListAdapter.notifyDataSetChanged();
        }
        activity.pendingTab = (1 + activity.pendingTab);
      }
      break;
    case 3:
      // Setting hotLoading here keeps GamePageChangeListener from starting the page 0 load again.
      activity.hotLoading = true;
      activity.firstLoadLayout.setVisibility(View.GONE);
      activity.firstList.setVisibility(View.VISIBLE);
      // The hot list adapter is rebuilt over the marketSources lists and keeps sourceName as its page
      // URL for later paging.
      activity.hotFreeItems = activity.marketSources.verifiedApps;
      activity.hotPaidItems = activity.marketSources.reportQueue;
      activity.firstListAdapter = new AppListAdapter(activity.context, activity.hotFreeItems, 5, activity.firstList, activity);
      activity.firstListAdapter.pageUrl = activity.sourceName;
      activity.firstList.setAdapter(activity.firstListAdapter);
      activity.firstListAdapter.notifyDataSetChanged();
      // firstAdapter may not exist yet, so it is refreshed only when it is set.
      if (activity.firstAdapter != null)
        activity.firstAdapter.notifyDataSetChanged();
      break;
    case 4:
      // Setting newLoading keeps GamePageChangeListener from loading page 1 again. The new adapter
      // takes sourceTag, the URL that message 8 built last, as its page URL.
      activity.newLoading = true;
      activity.secondLoadLayout.setVisibility(View.GONE);
      activity.secondList.setVisibility(View.VISIBLE);
      activity.newFreeItems = activity.marketSources.updateQueue;
      activity.newPaidItems = activity.marketSources.sharedApps;
      activity.secondListAdapter = new AppListAdapter(activity.context, activity.newFreeItems, 6, activity.secondList, activity);
      activity.secondListAdapter.pageUrl = activity.sourceTag;
      activity.secondList.setAdapter(activity.secondListAdapter);
      activity.secondListAdapter.notifyDataSetChanged();
      break;
    case 10:
      // marketSources must be set before initPages, because the other messages read
      // activity.marketSources.
      activity.marketSources = MarketSources.getInstance(activity.context);
      SttmWebSiteGameAppActivity.initPages(activity);
    }
  }

  final SttmWebSiteGameAppActivity activity;
}
