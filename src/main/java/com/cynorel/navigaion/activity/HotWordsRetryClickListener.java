/*
 * Retries loading hot words when tapped. It checks connectivity first, and when offline it only
 * shows a short no-network toast instead of calling loadHotWords.
 */
package com.cynorel.navigaion.activity;

import android.view.View;
import android.widget.Toast;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.vo.NetworkUtils;

final class HotWordsRetryClickListener implements View.OnClickListener {
	final SttmAppSearchResult activity;

	HotWordsRetryClickListener(SttmAppSearchResult activity) {
		super();
		this.activity = activity;
	}

	public final void onClick(View view) {
		if (!NetworkUtils.isNetworkAvailable(activity.context)) {
			Toast.makeText(
					activity.context,
					activity.context.getResources()
							.getString(R.string.no_webnet), Toast.LENGTH_SHORT).show();
		} else {
			activity.loadHotWords();
		}
	}
}
