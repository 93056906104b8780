/*
 * When the search input gains focus and still shows a hint word, the hint and text are cleared and
 * the hot-word popup appears at the top. When focus is lost, the popup is dismissed.
 */
package com.cynorel.navigaion.activity;

import android.view.Gravity;
import android.view.View;

final class SearchFocusListener implements View.OnFocusChangeListener {
	final SttmFristActivity activity;

	SearchFocusListener(SttmFristActivity homeActivity) {
		activity = homeActivity;
	}
	@Override
	public final void onFocusChange(View view, boolean isFocused) {
		if (isFocused) {
			if (activity.containsHint(activity.searchInput.getText().toString())) {
				activity.searchInput.setHint("");

				// The y offset scales 105 pixels of an 800-pixel screen. For example, a 1600
				// screen height gives 105 * 1600 / 800 = 210.
				activity.hintPopup.showAtLocation(activity.searchInput, Gravity.TOP, 0,
						105 * activity.screenHeight / 800);

				activity.searchInput.setText("");
			}
		} else {
			// The popup only exists when the config had hot words.
			if (activity.hintPopup != null && activity.hintPopup.isShowing()) {
				activity.hintPopup.dismiss();
			}
		}
	}
}
