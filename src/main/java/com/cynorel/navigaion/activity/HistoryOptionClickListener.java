/*
 * Handles the option menu for one bookmark entry, found through the lastPosition that
 * ItemLongClickMenuListener stores. The first item copies the entry's name and URL into a
 * navigation item. The second deletes that entry from storage and from the list, and the third
 * clears all notes. Each choice then closes the dialog.
 */
package com.cynorel.navigaion.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.model2.Options;
import com.cynorel.navigaion.model2.ServerInfo;
import com.cynorel.navigaion.util.LogUtil;

final class HistoryOptionClickListener implements android.widget.AdapterView.OnItemClickListener {
    final SttmBookHisActivity activity;

    HistoryOptionClickListener(SttmBookHisActivity sttmbookhisactivity) {
        super();
        activity = sttmbookhisactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        switch (i) {
            case 0: {
                ServerInfo serverinfo = new ServerInfo();
                // lastPosition must still be a valid historyList index here. It becomes -1 after a
                // single delete, so this option needs a fresh long click first.
                serverinfo.setAddress(((Options)SttmBookHisActivity.historyList.get(activity.lastPosition)).getHost());
                serverinfo.setBody(((Options)SttmBookHisActivity.historyList.get(activity.lastPosition)).getPath());
                // Codes: 0 success, 2 full, 3 exists, 1 maximum reached.
                int result = SttmFristActivity.addNavItem(serverinfo);
                // A result outside the four codes handled here shows no toast.
                if (result == 0)
                    Toast.makeText(activity.context, activity.context.getResources().getString(R.string.add_success), Toast.LENGTH_SHORT).show();
                else
                if (result == 2)
                    Toast.makeText(activity.context, activity.context.getResources().getString(R.string.nav_full), Toast.LENGTH_SHORT).show();
                else
                if (result == 3)
                    Toast.makeText(activity.context, activity.context.getResources().getString(R.string.nav_exist), Toast.LENGTH_SHORT).show();
                else
                if (result == 1)
                    Toast.makeText(activity.context, activity.context.getResources().getString(R.string.nav_reach_max), Toast.LENGTH_SHORT).show();
                break;
            }
            case 1:
                LogUtil.log("delete", "come in");
                // The entry is deleted from storage first, while historyList still holds it at
                // lastPosition, and only then removed from the list.
                activity.bookNoteManager.deleteById((Options)SttmBookHisActivity.historyList.get(activity.lastPosition));
                SttmBookHisActivity.historyList.remove(activity.lastPosition);
                activity.historyAdapter.notifyDataSetChanged();
                // -1 marks that no entry is selected, because the saved index no longer points at
                // the removed row.
                activity.lastPosition = -1;
                break;
            case 2:
                LogUtil.log("deleteALL", "come in");
                // Storage and historyList are cleared separately; notifyDataSetChanged then
                // redraws the adapter over the now empty list.
                activity.bookNoteManager.clearNotes();
                SttmBookHisActivity.historyList.clear();
                activity.historyAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
        activity.bookNoteDialog.dismiss();
    }
}
