/*
 * On a gallery item click, hides the detail screen's frame layout, but only when hasCheckBitmap
 * and itemIsClick are both set.
 */
package com.cynorel.navigaion.activity;

import android.view.View;
import android.widget.AdapterView;

final class GameItemClickListener implements AdapterView.OnItemClickListener {
	final SttmGameDescrible activity;

	GameItemClickListener(SttmGameDescrible activity) {
		super();
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if (activity.hasCheckBitmap && activity.itemIsClick) {
			activity.g_frame_layout.setVisibility(View.GONE);
			// Clearing the flag turns later clicks into no-ops until itemIsClick is set again.
			activity.itemIsClick = false;
		}
	}
}
