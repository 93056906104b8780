/*
 * Drives the store activity's two app lists through messages. Messages 7 and 8 request the next
 * page of each list from the server and bind a queue holder, 3 and 4 swap the loading view for the
 * filled list, 10 sets up MarketSources and the filter, and 100 or 101 hide the loading views. All
 * state is read from and written to the activity. Messages 7 and 8 dereference
 * activity.marketSources, so it must be set before they run, as message 10 does.
 */
package com.cynorel.navigaion.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.cynorel.navigaion.downutil.AppListAdapter;
import com.cynorel.navigaion.downutil.MarketSources;

//应用列表handler
final class StoreAppHandler extends Handler {
	
	final SttmWebSiteStoreAppActivity activity;
	
	StoreAppHandler(final SttmWebSiteStoreAppActivity activity) {
		this.activity = activity;
	}

	// 刷新应用列表
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			activity.gameLoadLayout.setVisibility(View.GONE);
			activity.gameList.setVisibility(View.VISIBLE);
			// List 3 shows skipQueue and keeps scheduleQueue as its secondary items; each message
			// builds a new adapter that replaces the old one.
			activity.gameItemsPrimary = activity.marketSources.skipQueue;
			activity.gameItemsSecondary = activity.marketSources.scheduleQueue;
			activity.gameAdapter = new AppListAdapter(
					activity.getApplicationContext(), activity.gameItemsPrimary,
					3, activity.gameList,activity);
			// 给列表添加适配器
			activity.gameList.setAdapter(activity.gameAdapter);
			// pageUrl is set after setAdapter here but before it in case 4; in both cases it is
			// set before the notify.
			activity.gameAdapter.pageUrl = activity.gameUrl;
			activity.gameAdapter.notifyDataSetChanged();
			break;
		case 4:
			// Marks the list as loaded so that StoreTabPageChangeListener does not start its first
			// load again.
			activity.baiduLoaded = true;
			activity.baiduLoadLayout.setVisibility(View.GONE);
			activity.baiduList.setVisibility(View.VISIBLE);
			activity.baiduItemsPrimary = activity.marketSources.retryQueue;
			activity.baiduItemsSecondary = activity.marketSources.stalledQueue;
			activity.baiduAdapter = new AppListAdapter(
					activity.getApplicationContext(), activity.baiduItemsPrimary,
					4, activity.baiduList,activity);
			// 给列表添加适配器
			activity.baiduAdapter.pageUrl = activity.baiduUrl;
			activity.baiduList.setAdapter(activity.baiduAdapter);
			activity.baiduAdapter.notifyDataSetChanged();
			break;
		case 7:
			// 在线热门APP
			if (!activity.gameLoadEnd) {
				// The URL is the fallback base, the query params and the page number; with
				// gamePage 2 it ends in "&pno=2".
				activity.gameUrl = NavigationState.fallbackUrl+"/findapprecommend?"
						+ activity.navState
								.buildQueryParams(activity.getApplicationContext())+ "&pno=" +
						activity.gamePage;
				activity.marketSources.requestUrl(activity.gameUrl,
						activity.marketSources.queueHolder, 3);
				// Status "State" binds the adapter and list to the holder, "End" only refreshes,
				// and any other non-null status does nothing more.
				String state = activity.marketSources.queueHolder.getStatus();
				if (state != null) {
					if (state.equals("State")) {
						activity.marketSources.queueHolder.bind(
								activity.gameAdapter, activity.gameList,
								3, activity.gameDownloadAdapter,this);
					} else if (state.equals("End")) {
						activity.gameAdapter.notifyDataSetChanged();
					}
				} else {
					activity.marketSources.requestUrl(activity.gameUrl,
							activity.marketSources.queueHolder, 3);
					activity.marketSources.queueHolder.bind(
							activity.gameAdapter, activity.gameList,
							3, activity.gameDownloadAdapter,this);
				}
				// The page counter advances after every request, whatever status came back.
				activity.gamePage++;
			}
			break;
		case 10:
			activity.marketSources = MarketSources
					.getInstance(activity);
			activity.initFilter();
			break;
		case 8:
			// 最新APP
			if (!activity.baiduLoadEnd) {
				activity.baiduUrl = NavigationState.fallbackUrl+"/findappnewest?"
						+ activity.navState
								.buildQueryParams(activity.getApplicationContext())+ "&pno=" +
						activity.baiduPage;
				activity.marketSources.requestUrl(activity.baiduUrl,
						activity.marketSources.doneHolder, 4);
				// Mirrors case 7, using doneHolder and list 4.
				String state = activity.marketSources.doneHolder.getStatus();
				if (state != null) {
					if (state.equals("State")) {
						activity.marketSources.doneHolder.bind(
								activity.baiduAdapter, activity.baiduList, 4,
								activity.baiduDownloadAdapter,this);
					} else if (state.equals("End")) {
						activity.baiduAdapter.notifyDataSetChanged();
					}
				} else {
					activity.marketSources.requestUrl(activity.baiduUrl,
							activity.marketSources.doneHolder, 4);
					activity.marketSources.doneHolder.bind(
							activity.baiduAdapter, activity.baiduList, 4,
							activity.baiduDownloadAdapter,this);
				}
				activity.baiduPage++;
			}
			break;
		case 100:
		case 101:
			// 无数据
			activity.baiduLoadLayout.setVisibility(View.GONE);
			activity.gameLoadLayout.setVisibility(View.GONE);
			Toast.makeText(activity.getApplicationContext(), "么有数据",
					Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
