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
		// Message 3 carries the recommend list results; the adapter is rebuilt from the lists
		// MarketSources holds.
		case 3:
			activity.recommendLoadingView.setVisibility(View.GONE);
			activity.recommendListView.setVisibility(View.VISIBLE);
			activity.recommendApps = activity.marketSources.recommendList;
			activity.recommendKeys = activity.marketSources.recommendKeys;
			activity.recommendAdapter = new AppListAdapter(
					activity.getApplicationContext(), activity.recommendApps,
					3, activity.recommendListView,activity);
			// 给列表添加适配器
			activity.recommendListView.setAdapter(activity.recommendAdapter);
			// pageUrl is set after setAdapter here but before it in case 4; both notify
			// afterwards.
			activity.recommendAdapter.pageUrl = activity.recommendUrl;
			activity.recommendAdapter.notifyDataSetChanged();
			break;
		case 4:
			activity.onNewestLoaded();
			activity.newestLoadingView.setVisibility(View.GONE);
			activity.newestListView.setVisibility(View.VISIBLE);
			activity.newestApps = activity.marketSources.newestList;
			activity.newestKeys = activity.marketSources.newestKeys;
			activity.newestAdapter = new AppListAdapter(
					activity.getApplicationContext(), activity.newestApps,
					4, activity.newestListView,activity);
			// 给列表添加适配器
			activity.newestAdapter.pageUrl = activity.newestUrl;
			activity.newestListView.setAdapter(activity.newestAdapter);
			activity.newestAdapter.notifyDataSetChanged();
			break;
		case 7:
			// 在线热门APP
			if (!activity.recommendLoadEnd) {
				activity.recommendUrl = NavigationState.fallbackUrl+"/findapprecommend?"
						+ activity.paramHelper
								.getParams(activity.getApplicationContext())+ "&pno=" +
						activity.recommendPageNo;
				// The request is issued before the task state is read, so the bind or refresh
				// below acts on the task just started.
				activity.marketSources.request(activity.recommendUrl,
						activity.marketSources.recommendTask, 3);
				String state = activity.marketSources.recommendTask.getState();
				if (state != null) {
					if (state.equals("State")) {
						activity.marketSources.recommendTask.bind(
								activity.recommendAdapter, activity.recommendListView,
								3, activity.recommendFooterView,this);
					} else if (state.equals("End")) {
						activity.recommendAdapter.notifyDataSetChanged();
					}
				} else {
					// With no state yet the same URL is requested a second time before binding.
					activity.marketSources.request(activity.recommendUrl,
							activity.marketSources.recommendTask, 3);
					activity.marketSources.recommendTask.bind(
							activity.recommendAdapter, activity.recommendListView,
							3, activity.recommendFooterView,this);
				}
				// The page number advances after each request, so the next message fetches the
				// next page.
				activity.recommendPageNo++;
			}
			break;
		case 10:
			// Message 10 replaces the sources instance and rebuilds all lists.
			activity.marketSources = MarketSources
					.getInstance(activity);
			activity.initLists();
			break;
		case 8:
			// 最新APP
			if (!activity.newestLoadEnd) {
				activity.newestUrl = NavigationState.fallbackUrl+"/findappnewest?"
						+ activity.paramHelper
								.getParams(activity.getApplicationContext())+ "&pno=" +
						activity.newestPageNo;
				activity.marketSources.request(activity.newestUrl,
						activity.marketSources.newestTask, 4);
				String state = activity.marketSources.newestTask.getState();
				if (state != null) {
					if (state.equals("State")) {
						activity.marketSources.newestTask.bind(
								activity.newestAdapter, activity.newestListView, 4,
								activity.newestFooterView,this);
					} else if (state.equals("End")) {
						activity.newestAdapter.notifyDataSetChanged();
					}
				} else {
					activity.marketSources.request(activity.newestUrl,
							activity.marketSources.newestTask, 4);
					activity.marketSources.newestTask.bind(
							activity.newestAdapter, activity.newestListView, 4,
							activity.newestFooterView,this);
				}
				activity.newestPageNo++;
			}
			break;
		case 100:
			// 无数据
			activity.newestLoadingView.setVisibility(View.GONE);
			activity.recommendLoadingView.setVisibility(View.GONE);
			Toast.makeText(activity.getApplicationContext(), "么有数据",
					Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
