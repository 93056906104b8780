/*
 * Downloads the online skin list on a background thread. A non-empty response is saved through
 * saveSkinInfo; when updateSkin is set, it is also parsed into onlineSkins and message 1 is sent
 * to the activity's handler.
 */
package com.cynorel.navigaion.activity;

import com.cynorel.navigaion.util.HttpUtil;
import com.cynorel.navigaion.util.SkinJsonParser;

final class SkinFetchThread extends Thread {
	final SttmSkinActivity activity;
	private final boolean updateSkin;
	private final SkinJsonParser parser;

	SkinFetchThread(SttmSkinActivity sttmskinActivity, boolean flag,
			SkinJsonParser skinjsonparser) {
		activity = sttmskinActivity;
		updateSkin = flag;
		parser = skinjsonparser;
	}

	@Override
	public final void run() {
		// A blocking GET, which is why it runs on this thread and not on the UI thread.
		String s = HttpUtil
				.httpGet("http://skins.example/findskin");
		// A null or empty response skips both saving and parsing.
		if (s != null && !s.equals("")) {
			SttmSkinActivity.saveSkinInfo(activity, s);
			if (updateSkin) {

				activity.onlineSkins =

				parser.parseSkins(s);
				// The list is set before the message is sent, so SkinActivityHandler reads the new
				// data.
				activity.handler.sendEmptyMessage(1);
			}
		}
		super.run();
	}
}
