package com.cynorel.navigaion.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The Enter key hides the soft keyboard and then searches.
 */
final class GameSearchKeyListener
  implements View.OnKeyListener
{
  GameSearchKeyListener(SttmWebSiteGameAppActivity activity)
  {
    this.activity = activity;
  }

  public final boolean onKey(View view, int keyCode, KeyEvent event)
  {
    // 66 is KeyEvent.KEYCODE_ENTER. Every Enter event is consumed, even when the keyboard is
    // inactive and no search runs; only the press (not the release) searches.
    if (keyCode == KeyEvent.KEYCODE_ENTER)
    {
    	InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      if (event.getAction() == KeyEvent.ACTION_DOWN && imm.isActive())
      {
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        activity.startSearch();
      }
      return true;
    }
    return false;
  }
  final SttmWebSiteGameAppActivity activity;
}
