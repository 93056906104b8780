/*
 * Later button of the already-exists popup. If the popup is showing, it closes it, sets
 * SttmWebSiteWebActivity.isReloading and opens the download manager; otherwise it does nothing.
 */
package com.cynorel.navigaion.activity;

import android.content.Intent;
import android.view.View;

/**
 * 下载弹窗稍后下载事件监听器
 *
 */
final class WebDownloadLaterListener implements View.OnClickListener {

	final WebActivityHandler handler;

	WebDownloadLaterListener(final WebActivityHandler handler) {
		this.handler = handler;
	}

	public void onClick(View v) {
		if (handler.activity.downPopup.isShowing()) {
			handler.activity.downPopup.dismiss();
			SttmWebSiteWebActivity.isReloading = true;
			Intent intent = new Intent(handler.activity,
					SttmDownManagerActivity.class);
			handler.activity.startActivity(intent);
		}

	}
}
