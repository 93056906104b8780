/*
 * Background step run after a grid entry is edited. When the entry at position has a non-empty
 * body, it passes the edited item to that entry's copyFrom and, if the entry now has a header,
 * starts an icon reload. In every case it then writes the entry through LoverUrlDBHelper and asks
 * the main activity for a refresh. The adapter's context must be a SttmFristActivity, since it is
 * cast without a check.
 */
package com.cynorel.navigaion.view;

import com.cynorel.navigaion.activity.SttmFristActivity;
import com.cynorel.navigaion.db.LoverUrlDBHelper;
import com.cynorel.navigaion.model2.ServerInfo;

import java.util.List;

/**
 * @ClassName: DbSaveThread
 * Description:存储网址信息的线程
 */
final class DbSaveThread extends Thread {
    final NavigationListAdapter adapter;
    private final ServerInfo item;
    private final List items;
    private final int position;

    DbSaveThread(NavigationListAdapter adapter, List items, int position, ServerInfo item) {
        this.adapter = adapter;
        this.items = items;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void run() {
        if ((((ServerInfo) this.items.get(this.position)).getBody() != null)
                && (!((ServerInfo) this.items.get(this.position)).getBody().equals(""))) {

            ((ServerInfo) this.items.get(this.position)).copyFrom(this.item);

            if ((((ServerInfo) this.items.get(this.position)).getHeader() != null)
                    && (!((ServerInfo) this.items.get(this.position)).getHeader().equals(""))) {

                // Header is appended to the adapter's prefix to form the fetch URL; loadImageAsync
                // downloads it on its own thread into bitmaps[position].
                String str = this.adapter.imageUrlPrefix
                        + ((ServerInfo) this.items.get(this.position)).getHeader();
                this.adapter.loadImageAsync(str, this.position);
            }
        }

        new LoverUrlDBHelper(this.adapter.context);
        ServerInfo serverObj = (ServerInfo) this.items.get(this.position);
        LoverUrlDBHelper.updateLoveUrl(serverObj);

        SttmFristActivity mainActivity = (SttmFristActivity) adapter.context;
        mainActivity.requestMainRefresh();
    }
}
