/*
 * Opens the message banner's link on tap. The tag and text set by message 33 are reported through
 * startTask, and the hint is opened as the URL; an empty banner is ignored.
 */
package com.cynorel.navigaion.activity;

import android.view.View;
import android.widget.TextView;

final class MessageClickListener implements View.OnClickListener {
	final SttmFristActivity activity;

	MessageClickListener(SttmFristActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onClick(View view) {
		if (activity.advertText.getText() == null || 
				activity.advertText.getText().equals(""))
			return;
		AppDataHelper.startTask(activity.appContext, "http://browser.navportal.example/msgLinkout?id=", (String) 
				view.getTag(), (String) ((TextView) view).getText());
		String url = (String) ((TextView) view).getHint();
		activity.openUrlInWeb(url, "false");
	}
}
