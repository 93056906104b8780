/*
 * Runs an app search when Enter is pressed in the search box. It checks, in order, for a network,
 * for non-empty text and for text that differs from the last search; only then does it hide the
 * keyboard and call searchApps.
 */
package com.cynorel.navigaion.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.vo.NetworkUtils;

final class AppSearchKeyListener implements android.view.View.OnKeyListener {
	final SttmAppSearchResult activity;

	AppSearchKeyListener(SttmAppSearchResult sttmappsearchresult) {
		activity = sttmappsearchresult;
	}

	@Override
	public final boolean onKey(View view, int i, KeyEvent keyevent) {
		// Only Enter is handled and other keys return false. Key-down and key-up both arrive here,
		// so one press can pass through twice.
		if (i == KeyEvent.KEYCODE_ENTER)
			if (!NetworkUtils.isNetworkAvailable(activity.context)) {
				Toast.makeText(
						activity.context,
						activity.context.getResources().getString(
								R.string.no_webnet), Toast.LENGTH_SHORT).show();
				return false;
			} else if (TextUtils.isEmpty(activity.searchEdit.getText()
					.toString())) {
				Toast.makeText(activity.context,
						activity.context.getResources().getString(

						R.string.search_s), Toast.LENGTH_SHORT).show();
				return false;
			} else if (activity.lastKey.equals(
					activity.searchEdit.getText().toString())) {
				return false;
			} else {
				// lastKey is set before the search starts, so repeating Enter on unchanged text
				// does nothing.
				activity.lastKey = activity.searchEdit.getText().toString();
				InputMethodManager inputmethodmanager = (InputMethodManager) activity
						.getApplicationContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				if (inputmethodmanager.isActive())
					inputmethodmanager.hideSoftInputFromWindow(
							view.getApplicationWindowToken(), 0);
				activity.searchApps();
				return true;
			}
		return false;
	}
}
