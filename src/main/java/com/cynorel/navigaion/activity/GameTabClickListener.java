/*
 * Moves the game activity's pager to the page for the clicked tab view, with one page index per
 * view id. Any other view id leaves the pager unchanged.
 */
package com.cynorel.navigaion.activity;

import android.view.View;

import com.cynorel.navigaion.R;

final class GameTabClickListener
  implements View.OnClickListener
{
  GameTabClickListener(SttmWebSiteGameAppActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.zhuangji:
      activity.pager.setCurrentItem(0);
      return;
    case R.id.jingpin:
    	activity.pager.setCurrentItem(1);
    	return;
    case R.id.zhuixin:
    	activity.pager.setCurrentItem(2);
    	return;
    }
  }

  final SttmWebSiteGameAppActivity activity;
}
