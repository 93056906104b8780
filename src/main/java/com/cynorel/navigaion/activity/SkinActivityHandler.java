/*
 * Runs on the thread that owns this Handler. When message 1 arrives, it binds the freshly parsed
 * onlineSkins to onlineList with a new adapter and click listener.
 */
package com.cynorel.navigaion.activity;

import android.os.Handler;
import android.os.Message;

final class SkinActivityHandler extends Handler {
	final SttmSkinActivity activity;

	SkinActivityHandler(SttmSkinActivity sttmskinActivity) {
		activity = sttmskinActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		// SkinFetchThread sends message 1 only after it has assigned onlineSkins, so the list is
		// ready here.
		case 1:
			activity.onlineList.setAdapter(new SkinOnlineAdapter(activity,
					activity.onlineSkins, false));
			activity.onlineList
					.setOnItemClickListener(new SkinOnlineItemClickListener(
							activity,
							activity.onlineSkins));
			return;
		default:
			break;
		}
	}
}
