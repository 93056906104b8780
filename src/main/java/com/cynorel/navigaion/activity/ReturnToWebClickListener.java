/*
 * Click handler that calls the bookmark activity's returnToWeb for any click on its view.
 */
package com.cynorel.navigaion.activity;

import android.view.View;

final class ReturnToWebClickListener implements android.view.View.OnClickListener {
    final SttmBookHisActivity activity;

    ReturnToWebClickListener(SttmBookHisActivity sttmbookhisactivity) {
        super();
        activity = sttmbookhisactivity;
    }

    public final void onClick(View view) {
        activity.returnToWeb();
    }
}
