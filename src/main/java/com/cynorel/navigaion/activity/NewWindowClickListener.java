package com.cynorel.navigaion.activity;

import android.view.View;
import android.widget.Toast;

import com.cynorel.navigaion.R;

final class NewWindowClickListener
  implements View.OnClickListener
{
  NewWindowClickListener(SttmWebSiteMainActivity activity)
  {
    this.activity = activity;
  }

  /**
   * The dialog is dismissed first, so it also closes when the window limit is hit.
   */
  public final void onClick(View v)
  {
    activity.pagePopup.dismiss();
    // A result of -2 means the window limit is reached. The toast then shows getMaxTabCount().
    if (activity.navState.createTab() == -2)
    {
      Toast.makeText(activity.appContext, activity.appContext.getResources().getString(R.string.open_max) + activity.navState.getMaxTabCount() + activity.appContext.getResources().getString(R.string.window_num), Toast.LENGTH_SHORT).show();
      return;
    }
    activity.pageAdapter.notifyDataSetChanged();
    // The page count is shown written as a string.
    activity.setTitleText(activity.navState.getTabCount()+"");
    activity.handler.sendEmptyMessageDelayed(1, 300L);
  }

  final SttmWebSiteMainActivity activity;
}
