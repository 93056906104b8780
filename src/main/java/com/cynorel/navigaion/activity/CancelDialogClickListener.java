/*
 * Dialog button handler that only dismisses the dialog it is attached to, whatever button index it
 * receives.
 */
package com.cynorel.navigaion.activity;

import android.content.DialogInterface;

final class CancelDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final SttmBookHisActivity activity;

    CancelDialogClickListener(SttmBookHisActivity sttmbookhisactivity) {
        super();
        activity = sttmbookhisactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
