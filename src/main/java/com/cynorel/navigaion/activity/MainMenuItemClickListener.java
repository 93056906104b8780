/*
 * Carries out the main activity's menu grid choices by position: bookmarks, history, downloads,
 * exit, full-screen toggle, skins or page reload. Positions follow the order of menuTitles as
 * MainHandler builds it. The menu dialog is dismissed after every choice, including position 4 and
 * any position without a case.
 */
package com.cynorel.navigaion.activity;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Toast;

import com.cynorel.navigaion.R;

final class MainMenuItemClickListener
  implements AdapterView.OnItemClickListener
{
  MainMenuItemClickListener(SttmWebSiteMainActivity activity)
  {
    this.activity = activity;
  }

  // menu options
  public final void onItemClick(AdapterView parent, View v, int position, long id)
  {
    switch (position)
    {
    case 0: // "收藏夹"
      Intent intent = new Intent(activity, SttmBookHisActivity.class);
      // Bookmarks and history both open SttmBookHisActivity. The position, 0 or 1, is passed as
      // currentState to choose which one is shown.
      intent.putExtra("currentState", position);
      activity.startActivity(intent);
      break;
    case 1: // "历史记录"
      Intent his = new Intent(activity, SttmBookHisActivity.class);
      his.putExtra("currentState", position);
      activity.startActivity(his);
      break;
    case 2: // "下载管理"
      Intent down = new Intent(activity, SttmDownManagerActivity.class);
      activity.startActivity(down);
      break;
    case 3: // "离开"
    	activity.exitApp();
      break;
    case 5: // "全屏"
      // notFullScreen holds the current mode. The title at index 5 switches to the opposite
      // action, and the grid gets a new adapter so the new label shows.
      if (activity.notFullScreen)
      {
        activity.menuTitles[5] = activity.appContext.getResources().getString(R.string.not_full);
        activity.menuGrid.setAdapter(activity.buildMenuAdapter(activity.menuTitles, activity.menuIcons));
        // The fullscreen and no-limits flags are always set together here and cleared together in
        // the other branch.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        activity.notFullScreen = false;
      }
      else
      {
        activity.menuTitles[5] = activity.appContext.getResources().getString(R.string.full_screen);
        activity.menuGrid.setAdapter(activity.buildMenuAdapter(activity.menuTitles, activity.menuIcons));
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        activity.notFullScreen = true;
      }
      break;
	case 6: // "皮肤"
      Intent skin = new Intent(activity, SttmSkinActivity.class);
      activity.startActivity(skin);
      break;
    case 7: // "刷新"
        // A tab whose status is 1 or 3 is not reloaded and a toast appears instead. Every other
        // status reloads the current page.
        int state = activity.navState.getTabStatus(activity.navState.getCurrentTabId());
        if((state == 1) || (state == 3)) {
        	Toast.makeText(activity.appContext, activity.appContext.getResources().getString(R.string.home_refresh), Toast.LENGTH_SHORT).show();
        } else {
        	activity.reloadPage();
        }
        break;
    }
    activity.menuDialog.dismiss();
  }

  final SttmWebSiteMainActivity activity;
}
