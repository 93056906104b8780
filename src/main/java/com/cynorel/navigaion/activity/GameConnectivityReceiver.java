/*
 * Listens for connectivity broadcasts for the game centre activity. Once the network is available,
 * it reloads a list only when that list was opened, its shared queue is still empty and its holder
 * reports "End". The featured list gets message 7 and the newest list gets message 8, each after
 * its page counter is reset to 0.
 */
package com.cynorel.navigaion.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cynorel.navigaion.vo.NetworkUtils;

/**
 * When the network comes back, reloads each opened list whose last request ended without data.
 */
final class GameConnectivityReceiver extends BroadcastReceiver {

	final SttmWebSiteGameAppActivity activity;

	GameConnectivityReceiver(SttmWebSiteGameAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Nothing happens without a network, or before the activity has its market sources.
		if (!NetworkUtils.isNetworkAvailable(context) || activity.marketSources == null) {
			return;
		}
		if (activity.hotLoading && activity.marketSources.verifiedApps.isEmpty()
				&& "End".equals(activity.marketSources.errorHolder.getStatus())) {
			activity.currentTab = 0;
			activity.handler.sendEmptyMessage(7);
		}
		if (activity.newLoading && activity.marketSources.updateQueue.isEmpty()
				&& "End".equals(activity.marketSources.pausedHolder.getStatus())) {
			activity.pendingTab = 0;
			activity.handler.sendEmptyMessage(8);
		}
	}
}
