/*
 * Runs a search for a clicked voice result, using the same path as a typed search.
 */
package com.cynorel.navigaion.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cynorel.navigaion.model2.Options;

final class VoiceItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final SttmVoice voice;

	VoiceItemClickListener(SttmVoice sttmvoice) {
		voice = sttmvoice;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		// The result's path becomes the input text, and startSearch then reads it from there.
		voice.searchInput.setText(((Options) voice.results.get(i)).getPath());
		voice.startSearch();
	}
}
