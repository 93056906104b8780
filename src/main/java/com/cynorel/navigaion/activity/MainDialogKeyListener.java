/*
 * Dismisses a main-activity dialog when the Menu key arrives. It returns false, so every key
 * event, Menu included, still goes on to the dialog's default handling.
 */
package com.cynorel.navigaion.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class MainDialogKeyListener
  implements DialogInterface.OnKeyListener
{
  MainDialogKeyListener(SttmWebSiteMainActivity activity)
  {
    this.activity = activity;
  }

  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_MENU)
      dialog.dismiss();
    return false;
  }

  final SttmWebSiteMainActivity activity;
}
