/*
 * Opens the URL a TextView holds in its hint; a hint of "#" means no link. If the view has a tag,
 * the click is first reported through startTask with the tag as the id and the view text.
 */
package com.cynorel.navigaion.activity;

import android.view.View;
import android.widget.TextView;

final class LinkClickListener implements View.OnClickListener {
	final SttmFristActivity activity;

	LinkClickListener(SttmFristActivity homeActivity) {
		activity = homeActivity;
	}

	@Override
	public final void onClick(View vi) {
		TextView tView = (TextView) vi;
		if (!tView.getHint().equals("#"))// 判断url 是空的
		{
			if (null != tView.getTag()) {
				AppDataHelper.startTask(
						activity.appContext,
						"http://browser.navsite.example/websiteLinkout?id=",
						String.valueOf(tView.getTag().toString()),
						tView.getText().toString());
			}
			activity.openUrlInWeb(String.valueOf(tView.getHint()),
					"false");

		}
	}
}
