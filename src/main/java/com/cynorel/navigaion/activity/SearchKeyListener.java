package com.cynorel.navigaion.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 回车时收起软键盘并通知界面。
 */
final class SearchKeyListener implements View.OnKeyListener {
	final SttmFristActivity activity;

	SearchKeyListener(SttmFristActivity homeActivity) {
		activity = homeActivity;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		// Returns true for every Enter event, so Enter never reaches the view's default handling.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			InputMethodManager imm = (InputMethodManager)
					(view.getContext()).getSystemService(Context.INPUT_METHOD_SERVICE);
			if(event.getAction() == KeyEvent.ACTION_DOWN && imm.isActive()){
				imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
				// Message 23 is posted only on the press, when the input method was active and has
				// been hidden.
				activity.uiHandler.sendEmptyMessage(23);
			}
			return true;
		}
		return false;
	}
}
