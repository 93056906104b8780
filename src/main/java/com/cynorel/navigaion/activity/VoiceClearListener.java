/*
 * Clears the voice screen's search input and sets its pending flag to false.
 */
package com.cynorel.navigaion.activity;

import android.view.View;

final class VoiceClearListener implements android.view.View.OnClickListener {
	final SttmVoice voice;

	VoiceClearListener(SttmVoice sttmvoice) {
		voice = sttmvoice;
	}

	@Override
	public final void onClick(View view) {
		voice.searchInput.setText("");
		voice.pending = false;
	}
}
