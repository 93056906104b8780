/*
 * Feeds the download manager's ViewPager from the activity's pageViews list, read on every call
 * rather than copied. The list must therefore be filled before the pager asks for its count or its
 * pages.
 */
package com.cynorel.navigaion.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 功能：左右滑动页面适配器
 */
final class DownManagerPagerAdapter extends PagerAdapter {
	final SttmDownManagerActivity activity;
	DownManagerPagerAdapter(SttmDownManagerActivity sttmDownManagerActivity) {
		activity = sttmDownManagerActivity;
	}

	/**
	 * Views added in instantiateItem stay attached to the container, because nothing is removed
	 * here.
	 */
	@Override
	public final void destroyItem(View container, int position, Object o) {

	}

	@Override
	public final int getCount() {
		return activity.pageViews.size();
	}

	@Override
	public final int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		// The page view itself serves as the key object, which is why isViewFromObject can compare
		// by identity.
		container.addView((View) activity.pageViews.get(position));
		return activity.pageViews.get(position);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == (object);
	}
}
