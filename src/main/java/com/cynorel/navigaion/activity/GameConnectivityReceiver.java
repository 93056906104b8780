package com.cynorel.navigaion.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cynorel.navigaion.vo.NetworkUtils;

/**
 * When the network comes back, reloads each opened list that has no data from the server yet.
 */
final class GameConnectivityReceiver extends BroadcastReceiver {

	final SttmWebSiteGameAppActivity activity;

	GameConnectivityReceiver(SttmWebSiteGameAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!NetworkUtils.isNetworkAvailable(context) || activity.jsonParser == null) {
			return;
		}
		if (activity.hotLoading && activity.jsonParser.verifiedApps.isEmpty()) {
			activity.currentTab = 0;
			activity.handler.sendEmptyMessage(7);
		}
		if (activity.newLoading && activity.jsonParser.updateQueue.isEmpty()) {
			activity.pendingTab = 0;
			activity.handler.sendEmptyMessage(8);
		}
	}
}
