/*
 * Leaves the search results screen. It reopens the game or store market activity named by
 * SttmFristActivity.returnMarket, then finishes the results activity.
 */
package com.cynorel.navigaion.activity;

import android.content.Intent;
import android.view.View;

// 返回对应的应用市场页面
final class SearchResultClickListener implements View.OnClickListener {

	final SttmAppSearchResult activity;

	SearchResultClickListener(final SttmAppSearchResult activity) {
		this.activity = activity;
	}

	public void onClick(final View arg0) {
		if ("game".equals(SttmFristActivity.returnMarket)) {
			Intent i = new Intent(activity, SttmWebSiteGameAppActivity.class);
			activity.startActivity(i);
		} else if ("store".equals(SttmFristActivity.returnMarket)) {
			Intent i = new Intent(activity, SttmWebSiteStoreAppActivity.class);
			activity.startActivity(i);
		}
		// Finishes even when returnMarket matches neither value, so the screen closes without
		// opening a market.
		activity.finish();
	}
}
