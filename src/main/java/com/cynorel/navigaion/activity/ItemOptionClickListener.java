/*
 * Handles the menu for one entry of the grouped history list, using the groupPosition and
 * childPosition saved in the activity to find its Options object. The four choices pass the entry
 * to markNoteDeleted, copy it into a navigation item, remove it from its group, or remove its
 * whole group and rebuild all groups. The menu dialog closes afterwards in every case.
 */
package com.cynorel.navigaion.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.model2.Options;
import com.cynorel.navigaion.model2.ServerInfo;
import com.cynorel.navigaion.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

final class ItemOptionClickListener implements android.widget.AdapterView.OnItemClickListener {
    final SttmBookHisActivity activity;

    ItemOptionClickListener(SttmBookHisActivity sttmbookhisactivity) {
        super();
        activity = sttmbookhisactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        switch (i) {
            case 0:
                // A true result shows the success text and false shows the already-added text.
                // Either way, message 1 then reloads the bookmark list through HistoryHandler.
                if (activity.bookNoteManager.markNoteDeleted((Options)((List)activity.groups.get(activity.groupPosition)).get(activity.childPosition)))
                    Toast.makeText(activity.context, activity.context.getResources().getString(R.string.add_success), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(activity.context, activity.context.getResources().getString(R.string.have_added), Toast.LENGTH_SHORT).show();
                activity.handler.sendEmptyMessage(1);
                break;
            case 1: {
                ServerInfo serverinfo = new ServerInfo();
                serverinfo.setAddress(((Options)((List)activity.groups.get(activity.groupPosition)).get(activity.childPosition)).getHost());
                serverinfo.setBody(((Options)((List)activity.groups.get(activity.groupPosition)).get(activity.childPosition)).getPath());
                // Codes: 0 added, 2 full, 3 already present.
                int result = SttmFristActivity.addNavItem(serverinfo);
                // Results other than 0, 2 and 3 show no toast, whereas the bookmark menu also
                // reacts to 1.
                if (result == 0)
                    Toast.makeText(activity.context, activity.context.getResources().getString(R.string.add_success), Toast.LENGTH_SHORT).show();
                else
                if (result == 2)
                    Toast.makeText(activity.context, activity.context.getResources().getString(R.string.nav_full), Toast.LENGTH_SHORT).show();
                else
                if (result == 3)
                    Toast.makeText(activity.context, activity.context.getResources().getString(R.string.nav_exist), Toast.LENGTH_SHORT).show();
                break;
            }
            case 2:
                LogUtil.log("delete", "come in");
                // Storage is updated before the entry is removed at childPosition; both steps read
                // the same index, so swapping them would update the wrong entry.
                activity.bookNoteManager.updateNoteState((Options)((List)activity.groups.get(activity.groupPosition)).get(activity.childPosition));
                ((List)activity.groups.get(activity.groupPosition)).remove(activity.childPosition);
                // A new adapter is set so the list reads the shortened group, and the edited group
                // is then expanded explicitly so it stays open.
                activity.historyExpandList.setAdapter(new HistoryExpandableAdapter(activity, (byte)0));
                activity.historyExpandList.expandGroup(activity.groupPosition);
                activity.lastPosition = -1;
                break;
            case 3:
                LogUtil.log("deleteALL", "come in");
                // Each entry of the chosen group goes to updateNoteState before the in-memory
                // groups are discarded and rebuilt by loadGroups.
                for (Object item : (List)activity.groups.get(activity.groupPosition))
                    activity.bookNoteManager.updateNoteState((Options)item);
                activity.groups.clear();
                activity.groups = new ArrayList();
                activity.groupTitles = new ArrayList();
                activity.loadGroups();
                activity.historyExpandList.setAdapter(new HistoryExpandableAdapter(activity, (byte)0));
                // -1 clears the saved selection, since positions shift after the rebuild.
                activity.lastPosition = -1;
                break;
            default:
                break;
        }
        activity.historyItemDialog.dismiss();
    }
}
