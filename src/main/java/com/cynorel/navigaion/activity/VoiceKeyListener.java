package com.cynorel.navigaion.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class VoiceKeyListener implements android.view.View.OnKeyListener {
	final SttmVoice voice;

	VoiceKeyListener(SttmVoice sttmvoice) {
		voice = sttmvoice;
	}

	@Override
	public final boolean onKey(View view, int i, KeyEvent keyevent) {
		// Enter (66) is always consumed, but a search starts only on the press and when the input
		// method is active.
		if (i == KeyEvent.KEYCODE_ENTER) {
			InputMethodManager inputmethodmanager = (InputMethodManager) view
					.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (keyevent.getAction() == KeyEvent.ACTION_DOWN && inputmethodmanager.isActive()) {
				inputmethodmanager.hideSoftInputFromWindow(view
						.getApplicationWindowToken(), 0);
				voice.startSearch();
			}
			return true;
		} else {
			return false;
		}
	}
}
