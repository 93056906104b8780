package com.cynorel.navigaion.activity;

import android.os.Handler;
import android.os.Message;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class VoiceHandler extends Handler {
	final SttmVoice voice;

	VoiceHandler(SttmVoice sttmvoice) {
		voice = sttmvoice;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		// Message 25 builds a search url from SEARCH_URL plus the URL-encoded input as keyword.
		// Only defaultIndex 1 is handled; other values do nothing.
		case 25:
			switch (voice.defaultIndex) {
			case 1:
				try {
					String s2 = SttmWebSiteMainActivity.SEARCH_URL + "?";
					String s = "keyword="
							+ URLEncoder.encode(
									voice.searchInput.getText().toString(), "utf-8");
					String s3 = (new StringBuilder()).append(s2).append(s)
							.toString();
					SttmVoice.openWebSite(voice, s3, "true");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			break;
		}

	}
}
