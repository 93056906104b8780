/*
 * Sends clicks on the main activity's back, forward, home, pages and menu layouts to the matching
 * activity method, one per view id. Clicks from any other view do nothing.
 */
package com.cynorel.navigaion.activity;

import android.view.View;

import com.cynorel.navigaion.R;

final class MainTabClickListener
  implements View.OnClickListener
{
  MainTabClickListener(SttmWebSiteMainActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.tab_back_layout:
    	activity.handleBack();
      return;
    case R.id.tab_forward_layout:
    	activity.onForward();
      return;
    case R.id.tab_home_layout:
    	activity.showHome();
      return;
    case R.id.tab_pages_layout:
    	activity.showPages();
      return;
    case R.id.tab_menu_layout:
    	activity.showMenu();
      return;
    }
  }

  final SttmWebSiteMainActivity activity;
}
