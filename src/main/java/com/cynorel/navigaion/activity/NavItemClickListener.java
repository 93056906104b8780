/*
 * Dispatches taps on a grid whose items come from the list passed in. Priorities 1 to 4 first
 * report the tap through startTask, using the item's name as the id and its address as the label.
 * Priority 0 is not reported. Priorities 0 and 1 edit an empty slot or open its URL. Priority 2
 * opens the game detail, and priorities 3 and 4 open the game or store app screen after setting
 * navEnabled. Other values do nothing.
 */
package com.cynorel.navigaion.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cynorel.navigaion.model2.ServerInfo;

import java.util.List;

// 导航项点击
final class NavItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * The click index is used directly on this list, so the list must be in the adapter's order.
	 */
	private final List<ServerInfo> items;
	final SttmFristActivity activity;

	NavItemClickListener(SttmFristActivity homeActivity, List<ServerInfo> itemList) {
		activity = homeActivity;
		items = itemList;
	}

	@Override
	public final void onItemClick(AdapterView<?> ad1, View vi, int index, long arg3) {

		switch (items.get(index).getPriority()) {
		case 0:
			if (items.get(index).getBody().equals("")) {
				// Page "1" makes the editor write back into SttmFristActivity.allItems at this
				// index.
				activity.openEditPage(items, index, "1");
			} else {
				activity.openUrlInWeb(items.get(index).getBody(), "false");
			}
			break;
		case 1:
			// The report is sent before the page opens, whether the slot is empty or not.
			AppDataHelper.startTask(activity.appContext,
					"http://browser.navsite.example/topcelllink?id=", String.valueOf(items
							.get(index).getName()), items.get(index)
							.getAddress());
			if (items.get(index).getBody().equals("")) {
				activity.openEditPage(items, index, "1");
			} else {
				activity.openUrlInWeb(items.get(index).getBody(), "false");
			}
			break;
		case 2:
			// The item's mode is kept in the static selectedGameId, which DataLoadThread later
			// reads as the app id.
			SttmFristActivity.selectedGameId = items.get(index).getMode();
			AppDataHelper.startTask(activity.appContext,
					"http://browser.navsite.example/topcelllink?id=", String.valueOf(items
							.get(index).getName()), items.get(index)
							.getAddress());
			String appId = String.valueOf(SttmFristActivity.selectedGameId);
			items.get(index).getReferer();
			items.get(index).getCount();
			// The same string id is what DataLoadThread later checks against the market sources.
			SttmFristActivity.openGameDetail(activity, appId);
			break;
			
		
		case 3:
			AppDataHelper.startTask(activity.appContext,
					"http://browser.navsite.example/topcelllink?id=", String.valueOf(items
							.get(index).getName()), items.get(index)
							.getAddress());			
			// The static navEnabled flag is set before the game app screen starts.
			SttmWebSiteMainActivity.navEnabled = true;
			Intent tleIntent = new Intent();
			tleIntent.setClass(activity,
					SttmWebSiteGameAppActivity.class);
			activity.startActivity(tleIntent);
			break;

		// Same as priority 3, but it opens the store app screen.
		case 4:
			AppDataHelper.startTask(activity.appContext,
					"http://browser.navsite.example/topcelllink?id=", String.valueOf(items
							.get(index).getName()), items.get(index)
							.getAddress());
			SttmWebSiteMainActivity.navEnabled = true;
			Intent tlsIntent = new Intent();
			tlsIntent.setClass(activity,
					SttmWebSiteStoreAppActivity.class);
			activity.startActivity(tlsIntent);
			break;
		}

	}
}
