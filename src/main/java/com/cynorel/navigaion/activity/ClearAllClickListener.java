/*
 * Handles the clear-history dialog. Only the first item acts: it resets all notes in storage and
 * rebuilds the grouped list. Every choice closes the dialog.
 */
package com.cynorel.navigaion.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cynorel.navigaion.util.LogUtil;

import java.util.ArrayList;

final class ClearAllClickListener implements android.widget.AdapterView.OnItemClickListener {
    final SttmBookHisActivity activity;

    ClearAllClickListener(SttmBookHisActivity sttmbookhisactivity) {
        super();
        activity = sttmbookhisactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        switch (i) {
            case 0:
                LogUtil.log("deleteALL", "come in");
                activity.bookNoteManager.resetNotes();
                activity.groups.clear();
                // New empty lists are assigned before loadGroups refills them. A new adapter is
                // set afterwards so the list view reads the rebuilt data.
                activity.groups = new ArrayList();
                activity.groupTitles = new ArrayList();
                activity.loadGroups();
                activity.historyExpandList.setAdapter(new HistoryExpandableAdapter(activity, (byte)0));
                break;
            default:
                break;
        }
        activity.historyClearDialog.dismiss();
    }
}
