package com.cynorel.navigaion.activity;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.cynorel.navigaion.downutil.AppListAdapter;

final class StoreTabPageChangeListener implements ViewPager.OnPageChangeListener{

	final SttmWebSiteStoreAppActivity activity;

	StoreTabPageChangeListener(final SttmWebSiteStoreAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(final int arg0) {
	}

	@Override
	public void onPageScrolled(final int arg0, final float arg1, final int arg2) {
	}

	@Override
	public void onPageSelected(final int arg0) {
		// 光标每页的位移
		int step = activity.cursorOffset * 2 + activity.cursorWidth;
		Animation animition = new TranslateAnimation(activity.currentPage * step,
				step * arg0, 0, 0);
		// Updated after the animation start is computed, since that start uses the old page.
		activity.currentPage = arg0;
		animition.setFillAfter(true);
		animition.setDuration(300);
		activity.cursorView.startAnimation(animition);
		switch (arg0) {
		case 2:
			activity.thirdTab.setSelected(true);
			activity.firstTab.setSelected(false);
			activity.secondTab.setSelected(false);
			break;
		case 1:
			activity.thirdTab.setSelected(false);
			activity.firstTab.setSelected(false);
			activity.secondTab.setSelected(true);
			// Each tab loads lazily on first selection: reset, attach a fresh adapter, then post
			// the first page request.
			if (!activity.newestInited) {
				activity.initNewestTab();
				activity.resetList(4);
				activity.newestAdapter = new AppListAdapter(
						activity.getApplicationContext(), activity.newestApps, 4,
						activity.newestListView,activity);
				activity.newestListView.setAdapter(activity.newestAdapter);
				activity.storeHandler.sendEmptyMessage(8);
			}
			break;
		case 0:
			activity.thirdTab.setSelected(false);
			activity.firstTab.setSelected(true);
			activity.secondTab.setSelected(false);
			if (!activity.recommendInited) {
				activity.initRecommendTab();
				activity.resetList(3);
				activity.recommendAdapter = new AppListAdapter(
						activity.getApplicationContext(), activity.recommendApps, 3,
						activity.recommendListView,activity);
				activity.recommendListView.setAdapter(activity.recommendAdapter);
				activity.storeHandler.sendEmptyMessage(7);
			}
			break;
		}
	}

}
