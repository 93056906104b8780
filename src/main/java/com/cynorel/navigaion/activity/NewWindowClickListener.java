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
    activity.pagesDialog.dismiss();
    // A result of -2 means the window limit is reached. The toast then shows getMaxWindows().
    if (((SttmWebSiteMainActivity)activity).pageManager.addWindow() == -2)
    {
      Toast.makeText(((SttmWebSiteMainActivity)activity).context, ((SttmWebSiteMainActivity)activity).context.getResources().getString(R.string.open_max) + ((SttmWebSiteMainActivity)activity).pageManager.getMaxWindows() + ((SttmWebSiteMainActivity)activity).context.getResources().getString(R.string.window_num), 0).show();
      return;
    }
    ((SttmWebSiteMainActivity)activity).pagesAdapter.notifyDataSetChanged();
    // The new window is last, so its id is the window count written as a string.
    activity.selectWindow(((SttmWebSiteMainActivity)activity).pageManager.getWindowCount()+"");
    ((SttmWebSiteMainActivity)activity).handler.sendEmptyMessageDelayed(1, 300L);
  }

  final SttmWebSiteMainActivity activity;
}
