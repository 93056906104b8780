package com.cynorel.navigaion.activity;

import android.view.View;

/**
 * Returns to the web page.
 */
final class ActionClickListener implements android.view.View.OnClickListener {
    final SttmBookHisActivity activity;

    ActionClickListener(SttmBookHisActivity sttmbookhisactivity) {
        super();
        activity = sttmbookhisactivity;
    }

    public final void onClick(View view) {
        activity.returnToWeb();
    }
}
