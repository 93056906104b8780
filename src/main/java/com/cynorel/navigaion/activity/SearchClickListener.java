/*
 * Handles the search bar's three controls. The text button clears the input and starts voice input
 * when nothing was typed. The search button starts voice input on empty text, and otherwise saves
 * the search. The type image opens the history screen.
 */
package com.cynorel.navigaion.activity;

import android.content.Intent;
import android.view.View;

import com.cynorel.navigaion.R;

final class SearchClickListener implements View.OnClickListener {
	final SttmFristActivity activity;

	SearchClickListener(SttmFristActivity homeActivity) {
		activity = homeActivity;
	}

	@Override
	public final void onClick(View vi) {
		Intent it;

		switch (vi.getId()) {
			case R.id.search_tv:
				// 清空输入框
				String typed = activity.searchInput.getText().toString();
				activity.searchInput.setText("");
				// The input is cleared and an open hint popup dismissed; only a tap on an input
				// that was already empty starts voice input.
				activity.searchRunning = false;
				if (activity.hintPopup != null && activity.hintPopup.isShowing()) {
					activity.hintPopup.dismiss();
					return;
				}

				if (typed == null || typed.equals("")) {
					it = new Intent(activity, SttmVoice.class);
					activity.startActivity(it);
				}

				break;

			case R.id.search_button:
				// Empty input opens voice search. Any text goes to saveSearchHistory, which
				// records the search.
				if (activity.searchInput.getText().toString() == null ||
						activity.searchInput.getText().toString().equals("")) {
					it = new Intent(activity, SttmVoice.class);
					activity.startActivity(it);
				} else {
					// 记录搜索历史
					activity.saveSearchHistory();
				}

				break;

			case R.id.search_type_img:
				Intent intent = new Intent(activity, SttmBookHisActivity.class);
				// currentState 0 is passed to the history screen as is.
				intent.putExtra("currentState", 0);
				activity.startActivity(intent);
				break;
		}
	}
}
