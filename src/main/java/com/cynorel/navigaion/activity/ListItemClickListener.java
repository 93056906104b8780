/*
 * Handles taps on the second page's grid, reading items by position from the static
 * secondPageItems. Priorities 0 and 1 act the same: an empty body opens the editor for page "2",
 * and any other body is opened as a URL. Priority 2 opens the game detail. Other priorities do
 * nothing.
 */
package com.cynorel.navigaion.activity;

import android.view.View;
import android.widget.AdapterView;

// 第二行图标点击
final class ListItemClickListener implements AdapterView.OnItemClickListener {
	final SttmFristActivity activity;

	ListItemClickListener(SttmFristActivity homeActivity) {
		activity = homeActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> ad, View vi, int pos, long arg3) {

		switch (SttmFristActivity.secondPageItems.get(pos).getPriority()) {
		case 0:
			// An empty body marks a slot that has no address yet, so the tap edits it instead of
			// browsing.
			if (SttmFristActivity.secondPageItems.get(pos).getBody().equals("")) {
				activity.openEditPage(SttmFristActivity.secondPageItems, pos, "2");
			} else {
				activity.openUrlInWeb(SttmFristActivity.secondPageItems.get(pos).getBody(),
						"false");
			}
			break;
		case 1:
			if (SttmFristActivity.secondPageItems.get(pos).getBody().equals("")) {
				activity.openEditPage(SttmFristActivity.secondPageItems, pos, "2");
				// 编辑
			} else {
				activity.openUrlInWeb(SttmFristActivity.secondPageItems.get(pos).getBody(),
						"false");
			}
			break;
		case 2:
			// 应用
			SttmFristActivity.selectedGameId = SttmFristActivity.secondPageItems.get(pos).getMode();
			String appId = String.valueOf(SttmFristActivity.selectedGameId);
			SttmFristActivity.secondPageItems.get(pos).getReferer();
			SttmFristActivity.secondPageItems.get(pos).getCount();
			SttmFristActivity.openGameDetail(activity, appId);
			break;
		}
	}
}
