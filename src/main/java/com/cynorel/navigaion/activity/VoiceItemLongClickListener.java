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
		// The position is kept for the history dialog to act on. Returning true consumes the long
		// press, so no item click follows it.
		voice.selectedPosition = i;
		voice.historyDialog.show();
		return true;
	}
}
