/*
 * Runs view updates for the game detail screen on the thread whose looper this handler binds to.
 * Message 1 attaches the screenshot adapter, 0 shows the loaded icon bitmap when there is one, and
 * 3 refreshes the download status.
 */
package com.cynorel.navigaion.activity;

import android.os.Handler;
import android.os.Message;

final class GameDescribeHandler extends Handler {
	final SttmGameDescrible activity;

	 GameDescribeHandler(SttmGameDescrible activity) {
		super();
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 1:	
			activity.screenshotGallery.setAdapter(activity.appGalleryAdapter);
			break;
		case 0:	
			if (activity.bt!=null) {
				activity.iconImage.setImageBitmap(activity.bt);
			}
			break;
		case 3:
			activity.refreshDownloadStatus();
			break;
		}

	}
}
