/*
 * Closes a dialog when the Menu key reaches it. It returns false, so every key, Menu included,
 * still gets the dialog's normal handling.
 */
package com.cynorel.navigaion.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyListener
  implements DialogInterface.OnKeyListener
{
  DialogKeyListener(SttmVoice voice)
  {
    this.voice = voice;
  }

  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_MENU)
      dialog.dismiss();
    return false;
  }

  final SttmVoice voice;
}
