/*
 * Handles taps on the history grid. It reports the tapped Link's title and URL through startTask,
 * then opens the value from that Link's getIcon in the web view, passing "false".
 */
package com.cynorel.navigaion.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cynorel.navigaion.model2.Link;

final class LogoItemClickListener implements AdapterView.OnItemClickListener {
	final MainMessageHandler handler;

	LogoItemClickListener(MainMessageHandler handler) {
		super();
		this.handler = handler;
	}

	public final void onItemClick(AdapterView parent, View view,
			int position, long id) {
		AppDataHelper.startTask(handler.activity.appContext, "http://browser.navportal.example/websiteLinkout?id=", ((Link) handler.activity.historyItems
		.get(position)).getTitle(), ((Link) handler.activity.historyItems
		.get(position)).getUrl());
		handler.activity.openUrlInWeb(((Link) handler.activity.historyItems
				.get(position)).getIcon(),"false");
	}
}
