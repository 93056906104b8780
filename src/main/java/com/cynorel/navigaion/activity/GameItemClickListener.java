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
		if (activity.introLoaded && activity.introShown) {
			activity.introFrame.setVisibility(View.GONE);
			activity.introShown = false;
		}
	}
}
