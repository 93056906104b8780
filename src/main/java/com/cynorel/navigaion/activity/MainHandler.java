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
      SttmWebSiteMainActivity.handlePageUpdate(activity);
      break;
    case 1:
      activity.updatePages();
      break;
    case 100:
      // The order of menuTexts sets the menu positions used by MainMenuItemClickListener, for
      // example index 5 for full screen.
      activity.menuTexts = new String[] { ((SttmWebSiteMainActivity)activity).context.getResources().getString(R.string.collect), ((SttmWebSiteMainActivity)activity).context.getResources().getString(R.string.history_recorded), ((SttmWebSiteMainActivity)activity).context.getResources().getString(R.string.download_management), ((SttmWebSiteMainActivity)activity).context.getResources().getString(R.string.exit), ((SttmWebSiteMainActivity)activity).context.getResources().getString(R.string.night_mode), ((SttmWebSiteMainActivity)activity).context.getResources().getString(R.string.full_screen), ((SttmWebSiteMainActivity)activity).context.getResources().getString(R.string.skin), ((SttmWebSiteMainActivity)activity).context.getResources().getString(R.string.refresh) };
      DisplayMetrics dm = new DisplayMetrics();
      // Screen size must be known before initViews runs.
      activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
      activity.screenWidth = dm.widthPixels;
      activity.screenHeight = dm.heightPixels;
      SttmWebSiteMainActivity.initViews(activity);
      // Window "1" is selected after the views exist and before the listeners are attached.
      activity.selectWindow("1");
      SttmWebSiteMainActivity.initListeners(activity);
      activity.isFirstLoad = false;
    }
  }

  final SttmWebSiteMainActivity activity;
}
