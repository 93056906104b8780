/*
 * Cancel button of the new-download popup. It closes the popup and, when the current page has no
 * title, leaves the empty page by opening SttmVoice if fromSource is "voice", or the home view
 * otherwise. Nothing happens while the popup is not showing.
 */
package com.cynorel.navigaion.activity;

import android.content.Intent;
import android.view.View;

/**
 * 下载弹窗取消下载事件监听器
 *
 */
final class WebDialogCancelListener implements View.OnClickListener {

	final WebActivityHandler handler;

	WebDialogCancelListener(final WebActivityHandler handler) {
		this.handler = handler;
	}

	public void onClick(View v) {
		if (handler.activity.downPopup.isShowing()) {
			handler.activity.downPopup.dismiss();
			if (handler.activity.currentWebView.getTitle() == null
					|| handler.activity.currentWebView.getTitle().equals(
							"")) {
				if (handler.activity.fromSource != null
						&& "voice".equals(handler.activity.fromSource)) {
					Intent voiceIntent = new Intent(handler.activity,
							SttmVoice.class);
					handler.activity.startActivity(voiceIntent);
				} else {
					handler.activity.openHome();
				}
			}

		}
	}
}
