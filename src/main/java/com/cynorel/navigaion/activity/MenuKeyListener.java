/*
 * Key listener for a menu dialog that dismisses it on the menu key.
 */
package com.cynorel.navigaion.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class MenuKeyListener implements android.content.DialogInterface.OnKeyListener {
    final SttmBookHisActivity activity;

    MenuKeyListener(SttmBookHisActivity sttmbookhisactivity) {
        super();
        activity = sttmbookhisactivity;
    }

    public final boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent) {
        // 82 is the menu key
        if (i == KeyEvent.KEYCODE_MENU)
            dialoginterface.dismiss();
        // Returning false passes every key, the menu key included, on to the dialog's default
        // handling.
        return false;
    }
}
