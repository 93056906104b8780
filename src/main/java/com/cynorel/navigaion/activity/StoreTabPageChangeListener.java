/*
 * When the store's ViewPager selects a page, this slides the cursor image to that tab and marks
 * the matching header selected. The first time page 0 or page 1 is shown, it also loads that
 * page's app list. Only onPageSelected does any work.
 */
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
		Animation animition = new TranslateAnimation(activity.initialPage * step,
				step * arg0, 0, 0);
		// Updated after the start x is computed, so the next move starts from this page.
		activity.initialPage = arg0;
		// fillAfter keeps the cursor at its end position once the animation stops.
		animition.setFillAfter(true);
		animition.setDuration(300);
		activity.cursorImage.startAnimation(animition);
		switch (arg0) {
		// Page 2 selects categoryTab, page 1 selects newestTab and page 0 selects featuredTab.
		case 2:
			activity.categoryTab.setSelected(true);
			activity.featuredTab.setSelected(false);
			activity.newestTab.setSelected(false);
			break;
		case 1:
			activity.categoryTab.setSelected(false);
			activity.featuredTab.setSelected(false);
			activity.newestTab.setSelected(true);
			if (!activity.baiduLoaded) {
				// The flag is set first so that selecting the page again does not reload it;
				// message 8 then asks the store handler for the first page.
				activity.baiduLoaded = true;
				activity.loadAppList(4);
				activity.baiduAdapter = new AppListAdapter(
						activity.getApplicationContext(), activity.baiduItemsPrimary, 4,
						activity.baiduList,activity);
				activity.baiduList.setAdapter(activity.baiduAdapter);
				activity.storeHandler.sendEmptyMessage(8);
			}
			break;
		case 0:
			activity.categoryTab.setSelected(false);
			activity.featuredTab.setSelected(true);
			activity.newestTab.setSelected(false);
			// The same first-load steps as page 1, for list 3 and message 7.
			if (!activity.gameLoaded) {
				activity.gameLoaded = true;
				activity.loadAppList(3);
				activity.gameAdapter = new AppListAdapter(
						activity.getApplicationContext(), activity.gameItemsPrimary, 3,
						activity.gameList,activity);
				activity.gameList.setAdapter(activity.gameAdapter);
				activity.storeHandler.sendEmptyMessage(7);
			}
			break;
		}
	}

}
