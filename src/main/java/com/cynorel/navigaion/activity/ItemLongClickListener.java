/*
 * Long-click handler that records the pressed position in pendingAction and, outside select mode,
 * opens the history item menu for the pressed view.
 */
package com.cynorel.navigaion.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cynorel.navigaion.util.LogUtil;

final class ItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
    final SttmBookHisActivity activity;

    ItemLongClickListener(SttmBookHisActivity sttmbookhisactivity) {
        super();
        activity = sttmbookhisactivity;
    }

    public final boolean onItemLongClick(AdapterView adapterview, View view, int i, long l) {
        activity.pendingAction = i;
        LogUtil.log("test", "testdkkkkkkkkkkk");
        if (!activity.selectMode)
            activity.showHistoryItemMenu(view);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
