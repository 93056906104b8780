/*
 * Listens for connectivity broadcasts for the store activity. When the network is available, it
 * checks each of the two lists that was loaded, still has an empty queue and has a holder status
 * of "End". Each such list gets its page reset to 0 and a reload message, 7 or 8, sent to the
 * store handler.
 */
package com.cynorel.navigaion.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cynorel.navigaion.vo.NetworkUtils;

/**
 * When the network comes back, reloads each opened list whose last request ended without data.
 */
final class StoreConnectivityReceiver extends BroadcastReceiver {

	final SttmWebSiteStoreAppActivity activity;

	StoreConnectivityReceiver(SttmWebSiteStoreAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// It returns early with no network, or while marketSources is still null.
		if (!NetworkUtils.isNetworkAvailable(context) || activity.marketSources == null) {
			return;
		}
		if (activity.gameLoaded && activity.marketSources.skipQueue.isEmpty()
				&& "End".equals(activity.marketSources.queueHolder.getStatus())) {
			activity.gamePage = 0;
			activity.storeHandler.sendEmptyMessage(7);
		}
		if (activity.baiduLoaded && activity.marketSources.retryQueue.isEmpty()
				&& "End".equals(activity.marketSources.doneHolder.getStatus())) {
			activity.baiduPage = 0;
			activity.storeHandler.sendEmptyMessage(8);
		}
	}
}
