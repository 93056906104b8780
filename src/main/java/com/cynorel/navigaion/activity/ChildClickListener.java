/*
 * Child-click handler for the grouped history list. In normal mode it opens the clicked entry's
 * URL in the web activity. In select mode it hands the entry's name and URL to the navigation
 * editor through static setters, then closes this screen.
 */
package com.cynorel.navigaion.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.cynorel.navigaion.model2.Options;
import com.cynorel.navigaion.util.LogUtil;

import java.util.List;

final class ChildClickListener implements android.widget.ExpandableListView.OnChildClickListener {
    final SttmBookHisActivity activity;

    ChildClickListener(SttmBookHisActivity sttmbookhisactivity) {
        super();
        activity = sttmbookhisactivity;
    }

    public final boolean onChildClick(ExpandableListView expandablelistview, View view, int i, int j, long l) {
        LogUtil.log("test", "test=============");
        if (!activity.selectMode) {
            Intent intent = new Intent();
            SttmWebSiteWebActivity.pausedFromWeb = false;
            // i and j index groups, a list of lists, exactly as the adapter's getChild does, so
            // groups must not change between drawing and clicking.
            intent.putExtra("url_name", ((Options)((List)activity.groups.get(i)).get(j)).getPath());
            intent.setClass(activity, SttmWebSiteWebActivity.class);
            activity.startActivity(intent);
        } else {
            SttmEditNavigationActivity.setRestoreInputs();
            SttmEditNavigationActivity.setSavedName(((Options)((List)activity.groups.get(i)).get(j)).getHost());
            SttmEditNavigationActivity.setSavedUrl(((Options)((List)activity.groups.get(i)).get(j)).getPath());
            activity.finish();
        }
        // Returning false leaves the click unconsumed for the list view.
        return false;
    }
}
