/*
 * Starts a search on the game activity when the search button is clicked. Clicks from any other
 * view that uses this listener are ignored.
 */
package com.cynorel.navigaion.activity;

import android.view.View;

import com.cynorel.navigaion.R;

final class GameSearchClickListener
  implements View.OnClickListener
{
  GameSearchClickListener(SttmWebSiteGameAppActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View v)
  {
    switch (v.getId())
    {
    default:
      return;
    case R.id.search_button:
    	activity.startSearch();
      return;
    }
  }

  final SttmWebSiteGameAppActivity activity;
}
