/*
 * Opens the large gallery for the screenshot that was tapped.
 */
package com.cynorel.navigaion.activity;

import android.view.View;
import android.widget.AdapterView;

final class GamePickClickListener implements AdapterView.OnItemClickListener {
	final SttmGameDescrible activity;

	GamePickClickListener(SttmGameDescrible activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Stored first, so selectIndex already holds the tapped position when showBigGallery runs.
		activity.selectIndex = position;
		SttmGameDescrible.showBigGallery(activity);
	}

}
