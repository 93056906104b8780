package com.cynorel.navigaion.activity;

import android.view.View;
import android.widget.AdapterView;

final class VoiceItemLongClickListener implements
		android.widget.AdapterView.OnItemLongClickListener {
	final SttmVoice voice;

	VoiceItemLongClickListener(SttmVoice sttmvoice) {
		voice = sttmvoice;
	}

	@Override
	public final boolean onItemLongClick(AdapterView adapterview, View view,
			int i, long l) {
		// The position is kept for the history dialog to act on. Returning false does not consume
		// the long press.
		voice.selectedPosition = i;
		voice.historyDialog.show();
		return false;
	}
}
