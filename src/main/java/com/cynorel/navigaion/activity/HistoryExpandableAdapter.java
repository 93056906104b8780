/*
 * Expandable-list adapter that reads straight from the activity's groupTitles (one title per
 * group) and groups (one list of Options per group). Group counts come from groupTitles and child
 * counts from groups, so both lists must keep the same size and order. The adapter keeps no copy
 * of the data, so after a change callers set a new adapter. Each row view carries two tags: child
 * rows store their group and child indexes, and group rows store -1 and their group index.
 */
package com.cynorel.navigaion.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.model2.Options;

import java.util.List;

final class HistoryExpandableAdapter extends BaseExpandableListAdapter {
    final SttmBookHisActivity activity;

    private HistoryExpandableAdapter(SttmBookHisActivity sttmbookhisactivity) {
        super();
        activity = sttmbookhisactivity;
    }

    /**
     * The byte argument is ignored; it only selects this package-visible constructor over the
     * private one.
     */
    HistoryExpandableAdapter(SttmBookHisActivity sttmbookhisactivity, byte byte0) {
        this(sttmbookhisactivity);
    }

    public final Object getChild(int i, int j) {
        return ((List)activity.groups.get(i)).get(j);
    }

    public final long getChildId(int i, int j) {
        // A child id is just its position inside the group, so ids repeat across groups and shift
        // after removals, which matches hasStableIds returning false.
        return j;
    }

    public final View getChildView(int i, int j, boolean flag, View view, ViewGroup viewgroup) {
        // A new row is inflated on every call and the recycled view is ignored, so each child row
        // gets fresh tags and texts.
        View view1 = LayoutInflater.from(activity.context).inflate(R.layout.expand_list_item, null);
        view1.setTag(R.id.tag_first, Integer.valueOf(i));
        view1.setTag(R.id.tag_second, Integer.valueOf(j));
        TextView textview = (TextView)view1.findViewById(R.id.his_nick);
        TextView textview1 = (TextView)view1.findViewById(R.id.his_mobile);
        Options options = (Options)getChild(i, j);
        textview.setText(options.getHost());
        textview1.setText(options.getPath());
        return view1;
    }

    public final int getChildrenCount(int i) {
        return ((List)activity.groups.get(i)).size();
    }

    public final Object getGroup(int i) {
        return activity.groupTitles.get(i);
    }

    public final int getGroupCount() {
        return activity.groupTitles.size();
    }

    public final long getGroupId(int i) {
        return i;
    }

    public final View getGroupView(int i, boolean flag, View view, ViewGroup viewgroup) {
        // A recycled group view is reused when one is passed, so the title, arrow image and both
        // tags are all reset on each call.
        if (view == null)
            view = activity.getLayoutInflater().inflate(R.layout.group_item, null);
        ((TextView)view.findViewById(R.id.item)).setText((CharSequence)getGroup(i));
        ImageView imageview = (ImageView)view.findViewById(R.id.expand_if);
        if (flag)
            imageview.setImageDrawable(activity.getResources().getDrawable(R.drawable.expand_if_down));
        else
            imageview.setImageDrawable(activity.getResources().getDrawable(R.drawable.expand_if_img));
        // -1 in the first tag marks a group row; a child row stores its group index there, which
        // is never negative.
        view.setTag(R.id.tag_first, Integer.valueOf(-1));
        view.setTag(R.id.tag_second, Integer.valueOf(i));
        return view;
    }

    public final boolean hasStableIds() {
        return false;
    }

    public final boolean isChildSelectable(int i, int j) {
        return true;
    }
}
