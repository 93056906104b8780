/*
 * Timer task that posts message 33 to the UI handler, so each run advances the message banner.
 */
package com.cynorel.navigaion.activity;

import java.util.TimerTask;

final class MessagePollTask extends TimerTask {
	final SttmFristActivity activity;

	MessagePollTask(SttmFristActivity activity) {
		super();
		this.activity = activity;
	}

	public final void run() {
		activity.uiHandler.sendEmptyMessage(33);
	}
}
