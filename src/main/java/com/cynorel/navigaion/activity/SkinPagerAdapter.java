/*
 * Pager adapter for the skin screen that pages through the views in activity.pageViews. Each page
 * object is the view itself, and every callback writes a log line.
 */
package com.cynorel.navigaion.activity;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cynorel.navigaion.util.LogUtil;

final class SkinPagerAdapter extends PagerAdapter {
	final SttmSkinActivity activity;

	SkinPagerAdapter(SttmSkinActivity sttmskinActivity) {
		activity = sttmskinActivity;
	}

	@Override
	public final void destroyItem(View view, int i, Object obj) {
		// Removes the page's view from the pager when it leaves the kept range.
		LogUtil.log("k", "destroyItem");
		((ViewPager) view).removeView((View) activity.pageViews.get(i));
	}

	@Override
	public final void finishUpdate(View view) {
		LogUtil.log("k", "finishUpdate");
	}

	@Override
	public final int getCount() {
		LogUtil.log("k", "getCount");
		return activity.pageViews.size();
	}

	@Override
	public final Object instantiateItem(View view, int i) {
		// The view is inserted at child index 0 and returned as its own key.
		LogUtil.log("k", "instantiateItem");
		((ViewPager) view).addView((View) activity.pageViews.get(i), 0);
		return activity.pageViews.get(i);
	}

	@Override
	public final boolean isViewFromObject(View view, Object obj) {
		LogUtil.log("k", "isViewFromObject");
		// An identity check works because instantiateItem returns the view itself.
		return view == obj;
	}

	@Override
	public final void restoreState(Parcelable parcelable, ClassLoader classloader) {
		LogUtil.log("k", "restoreState");
	}

	@Override
	public final Parcelable saveState() {
		LogUtil.log("k", "saveState");
		// Nothing is saved, so restoreState has nothing to restore.
		return null;
	}

	@Override
	public final void startUpdate(View view) {
		LogUtil.log("k", "startUpdate");
	}
}
