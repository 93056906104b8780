package com.cynorel.navigaion.activity;

import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import com.cynorel.navigaion.R;

/**
 * Messages 1 to 3 update pages and windows. 100 performs the first setup of the activity.
 */
final class MainHandler extends Handler
{
  MainHandler(SttmWebSiteMainActivity activity)
  {
    this.activity = activity;
  }

  public final void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    switch (msg.what)
    {
    case 3:
      SttmWebSiteMainActivity.handleWindowUpdate(activity);
      break;
    case 2:
      activity.openWebPage();
      break;
    case 1:
      activity.updatePages();
      break;
    case 100:
      // The order of menuTitles sets the menu positions used by MainMenuItemClickListener, for
      // example index 5 for full screen.
      activity.menuTitles = new String[] { activity.appContext.getResources().getString(R.string.collect), activity.appContext.getResources().getString(R.string.history_recorded), activity.appContext.getResources().getString(R.string.download_management), activity.appContext.getResources().getString(R.string.exit), activity.appContext.getResources().getString(R.string.night_mode), activity.appContext.getResources().getString(R.string.full_screen), activity.appContext.getResources().getString(R.string.skin), activity.appContext.getResources().getString(R.string.refresh) };
      DisplayMetrics dm = new DisplayMetrics();
      // Screen size must be known before initMenu runs.
      activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
      activity.screenWidth = dm.widthPixels;
      activity.screenHeight = dm.heightPixels;
      activity.initMenu();
      // The page count "1" is shown once the views exist.
      activity.setTitleText("1");
      // The first onResume has already run and skipped the skin, so the stored skin is applied here.
      activity.applySkin();
      activity.firstResumeDone = false;
    }
  }

  final SttmWebSiteMainActivity activity;
}
