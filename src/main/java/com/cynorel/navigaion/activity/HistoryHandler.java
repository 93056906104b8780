/*
 * Message handler for the bookmark screen. Message 2 opens the add-favorite dialog with true.
 * Every other message reloads the notes and sets a new BookNoteAdapter built on the shared
 * historyList.
 */
package com.cynorel.navigaion.activity;

import android.os.Handler;
import android.os.Message;

import com.cynorel.navigaion.adapter.BookNoteAdapter;

final class HistoryHandler extends Handler {
    final SttmBookHisActivity activity;

    HistoryHandler(SttmBookHisActivity sttmbookhisactivity) {
        super();
        activity = sttmbookhisactivity;
    }

    public final void handleMessage(Message message) {
        if (message.what == 2) {
            activity.showAddFavDialog(true);
        } else {
            activity.loadBookNotes();
            activity.historyAdapter = new BookNoteAdapter(activity.context, SttmBookHisActivity.historyList);
            activity.bookNoteList.setAdapter(activity.historyAdapter);
        }
        super.handleMessage(message);
    }
}
