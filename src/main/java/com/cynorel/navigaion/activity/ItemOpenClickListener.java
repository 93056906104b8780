/*
 * Item-click handler for the flat bookmark list. In normal mode it opens the entry's URL in the
 * web activity. In select mode it passes the entry's name and URL to the navigation editor and
 * closes this screen.
 */
package com.cynorel.navigaion.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cynorel.navigaion.model2.Options;

final class ItemOpenClickListener implements android.widget.AdapterView.OnItemClickListener {
    final SttmBookHisActivity activity;

    ItemOpenClickListener(SttmBookHisActivity sttmbookhisactivity) {
        super();
        activity = sttmbookhisactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        if (!activity.selectMode) {
            Intent intent = new Intent();
            SttmWebSiteWebActivity.pausedFromWeb = false;
            // The URL travels as the "url_name" extra. Position i indexes historyList directly, so
            // the list on screen must be built from that same list in the same order.
            intent.putExtra("url_name", ((Options)SttmBookHisActivity.historyList.get(i)).getPath());
            intent.setClass(activity, SttmWebSiteWebActivity.class);
            activity.startActivity(intent);
        } else {
            // The editor is told to restore its fields from the name and URL set here.
            SttmEditNavigationActivity.setRestoreInputs();
            SttmEditNavigationActivity.setSavedName(((Options)SttmBookHisActivity.historyList.get(i)).getHost());
            SttmEditNavigationActivity.setSavedUrl(((Options)SttmBookHisActivity.historyList.get(i)).getPath());
            activity.finish();
        }
    }
}
