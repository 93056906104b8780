/*
 * Click handler that opens the activity's add-favorite dialog with false, while HistoryHandler's
 * message 2 opens it with true.
 */
package com.cynorel.navigaion.activity;

import android.view.View;

final class AddFavClickListener implements android.view.View.OnClickListener {
    final SttmBookHisActivity activity;

    AddFavClickListener(SttmBookHisActivity sttmbookhisactivity) {
        super();
        activity = sttmbookhisactivity;
    }

    public final void onClick(View view) {
        activity.showAddFavDialog(false);
    }
}
