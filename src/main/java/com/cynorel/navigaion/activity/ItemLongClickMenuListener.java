/*
 * Long-click handler for the flat bookmark list. Outside select mode it saves the pressed position
 * in lastPosition, which HistoryOptionClickListener later reads, and shows the bookmark option
 * dialog.
 */
package com.cynorel.navigaion.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cynorel.navigaion.util.LogUtil;

final class ItemLongClickMenuListener implements android.widget.AdapterView.OnItemLongClickListener {
    final SttmBookHisActivity activity;

    ItemLongClickMenuListener(SttmBookHisActivity sttmbookhisactivity) {
        super();
        activity = sttmbookhisactivity;
    }

    public final boolean onItemLongClick(AdapterView adapterview, View view, int i, long l) {
        if (!activity.selectMode) {
            LogUtil.log("onItemLongClickListener", "teddddd");
            activity.lastPosition = i;
            activity.bookNoteDialog.show();
        }
        // Returning false leaves the press unconsumed, so a normal click may also follow.
        return false;
    }
}
