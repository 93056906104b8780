/*
 * Runs the store search when Enter is pressed in the search field, hiding the soft keyboard first.
 */
package com.cynorel.navigaion.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class StoreSearchKeyListener implements View.OnKeyListener {

	final SttmWebSiteStoreAppActivity activity;
	StoreSearchKeyListener(final SttmWebSiteStoreAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
		// If the event is on the "enter" button
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			InputMethodManager imm = (InputMethodManager) v.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Only the key-down of Enter searches, and only while the input method is active.
			if (event.getAction() == KeyEvent.ACTION_DOWN && imm.isActive()) {
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				activity.startSearch();
			}
			// Every Enter event is consumed, including key-up, so none reaches the field's own
			// handling.
			return true;
		}
		return false;
	}

}
