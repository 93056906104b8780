/*
 * Looks up the game chosen in the static selectedGameId in a background thread, then posts message
 * 22 to the activity's uiHandler so the result is handled on the UI thread.
 */
package com.cynorel.navigaion.activity;

import com.cynorel.navigaion.downutil.MarketSources;

final class DataLoadThread extends Thread {
	final SttmFristActivity activity;

	DataLoadThread(SttmFristActivity homeActivity) {
		activity = homeActivity;
	}

	@Override
	public final void run() {
		MarketSources ad = MarketSources.getInstance(activity.appContext);
		// An id that is already a key in appsByName leaves cachedItem null, and nothing is
		// fetched.
		if (ad.appsByName.containsKey(String
				.valueOf(SttmFristActivity.selectedGameId))) {
			activity.cachedItem = null;
		} else {
			activity.cachedItem = AppDataHelper.fetchGameInfo(SttmFristActivity.selectedGameId);
		}
		activity.uiHandler.sendEmptyMessage(22);
		super.run();
	}
}
