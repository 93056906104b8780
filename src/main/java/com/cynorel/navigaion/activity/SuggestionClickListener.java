/*
 * Tapping a suggestion copies its text into the search input, closes the hint popup if it is
 * showing, and then records the search through saveSearchHistory.
 */
package com.cynorel.navigaion.activity;

import android.view.View;
import android.widget.TextView;

final class SuggestionClickListener implements View.OnClickListener {
	final SttmFristActivity activity;

	SuggestionClickListener(SttmFristActivity homeActivity) {
		activity = homeActivity;
	}

	@Override
	public final void onClick(View view) {
		TextView tView = (TextView) view;

		// The text must be in the input before saveSearchHistory runs.
		activity.searchInput.setText(tView.getText());
		if (activity.hintPopup.isShowing()) {
			activity.hintPopup.dismiss();
		}

		// 记录搜索历史
		activity.saveSearchHistory();
	}
}
