/*
 * Passes the selected gallery position on to SttmGameDescrible.selectPoint; losing the selection
 * does nothing.
 */
package com.cynorel.navigaion.activity;

import android.view.View;
import android.widget.AdapterView;

final class GameItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final SttmGameDescrible activity;

	GameItemSelectedListener(SttmGameDescrible activity) {
		super();
		this.activity = activity;
	}

	public final void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		SttmGameDescrible.selectPoint(activity, position);
	}

	public final void onNothingSelected(AdapterView parent) {
	}
}
