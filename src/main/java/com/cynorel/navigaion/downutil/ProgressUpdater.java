/*
 * A Runnable that asks the adapter to refresh one item's download button, status text and progress
 * bar. It captures those three objects so the refresh can be posted and run later on another
 * thread.
 */
package com.cynorel.navigaion.downutil;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynorel.navigaion.vo.AppItemInfVO;

final class ProgressUpdater implements Runnable {

    final AppListAdapter owner;
    private final AppItemInfVO item;
    private final TextView textView;
    private final ProgressBar progressBar;

    /**
     * @param dataAdapter 
     * @param item 
     * @param tvstatus 
     * @param pbStatus 
     */
    ProgressUpdater(AppListAdapter dataAdapter, AppItemInfVO item,
            TextView tvstatus, ProgressBar pbStatus) {
        this.owner = dataAdapter;
        this.item = item;
        this.textView = tvstatus;
        this.progressBar = pbStatus;
    }

    @Override
    public final void run() {
    	this.owner.updateDownloadButton(this.item, this.textView, this.progressBar);
    }

}
