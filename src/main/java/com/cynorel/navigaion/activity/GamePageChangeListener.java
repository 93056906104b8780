/*
 * Reacts to ViewPager page changes in the game activity. It slides the focus indicator from the
 * old page to the new one and marks the matching tab as selected. The first time page 0 or 1 is
 * shown while its flag is clear, it starts that list's load. The hotLoading and newLoading flags,
 * which GameHandler messages 3 and 4 also set, stop a list from being loaded again here.
 */
package com.cynorel.navigaion.activity;

import android.support.v4.view.ViewPager;
import android.view.animation.TranslateAnimation;

import com.cynorel.navigaion.downutil.AppListAdapter;

final class GamePageChangeListener
  implements ViewPager.OnPageChangeListener
{
  GamePageChangeListener(SttmWebSiteGameAppActivity activity)
  {
    this.activity = activity;
  }

  public final void onPageScrollStateChanged(int state)
  {
  }

  public final void onPageScrolled(int position, float offset, int offsetPixels)
  {
  }

  public final void onPageSelected(int position)
  {
    // One tab slot spans the indicator width plus its offset on both sides. With width 100 and
    // offset 20 a slot is 140, so moving from page 0 to page 2 slides from x 0 to x 280.
    int width = (activity.indicatorWidth + activity.indicatorOffset * 2);
    TranslateAnimation ta = new TranslateAnimation(width * activity.currentPage, position * width, 0.0F, 0.0F);
    // currentPage changes only after the animation's start point has been taken from the old
    // value.
    activity.currentPage = position;
    // setFillAfter keeps the indicator at its new position once the 300 ms slide ends.
    ta.setFillAfter(true);
    ta.setDuration(300L);
    activity.focusImage.startAnimation(ta);
    switch (position)
    {
    case 0:
      activity.categoryTab.setSelected(false);
      activity.featuredTab.setSelected(true);
      activity.newestTab.setSelected(false);
      if (!activity.hotLoading)
      {
        activity.hotLoading = true;
        // The list and its adapter are set up before message 7 is sent, so the handler's paging
        // step works on this adapter.
        SttmWebSiteGameAppActivity.loadAppList(activity, 5);
        activity.firstListAdapter = new AppListAdapter(activity.context, activity.hotFreeItems, 5, activity.firstList, activity);
        activity.firstList.setAdapter(activity.firstListAdapter);
        activity.handler.sendEmptyMessage(7);
      }
      break;
    case 1:
      activity.categoryTab.setSelected(false);
      activity.featuredTab.setSelected(false);
      activity.newestTab.setSelected(true);
      if (!activity.newLoading)
      {
        activity.newLoading = true;
        SttmWebSiteGameAppActivity.loadAppList(activity, 6);
        activity.secondListAdapter = new AppListAdapter(activity.context, activity.newFreeItems, 6, activity.secondList, activity);
        activity.secondList.setAdapter(activity.secondListAdapter);
        activity.handler.sendEmptyMessage(8);
      }
      break;
    case 2:
      activity.categoryTab.setSelected(true);
      activity.featuredTab.setSelected(false);
      activity.newestTab.setSelected(false);
      break;
    }
  }

  final SttmWebSiteGameAppActivity activity;
}
