/*
 * Back-button handler for the capture screen: any click finishes the capture activity.
 */
package com.cynorel.navigaion.activity;

import android.view.View;

final class CaptureBackClickListener implements android.view.View.OnClickListener {
    final SttmCaptureActivity activity;

    CaptureBackClickListener(SttmCaptureActivity sttmcaptureactivity) {
        super();
        activity = sttmcaptureactivity;
    }

    public final void onClick(View view) {
        activity.finish();
    }
}
