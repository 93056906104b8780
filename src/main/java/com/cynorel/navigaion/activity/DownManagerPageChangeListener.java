/*
 * Keeps the download manager's tab header and both lists in step with swipes of its ViewPager.
 * Only page selection is acted on; the two scroll callbacks are left empty.
 */
package com.cynorel.navigaion.activity;

import android.support.v4.view.ViewPager;

/**
 * 功能：左右滑动监听
 */
final class DownManagerPageChangeListener implements
		ViewPager.OnPageChangeListener {
	final SttmDownManagerActivity activity;
	private DownManagerPageChangeListener(SttmDownManagerActivity sttmDownManagerActivity) {
		activity = sttmDownManagerActivity;
	}

	/**
	 * The byte parameter is never read; this constructor only forwards to the private one.
	 */
	DownManagerPageChangeListener(SttmDownManagerActivity sttmDownManagerActivity, byte unused) {
		this(sttmDownManagerActivity);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		activity.viewPager.setCurrentItem(position);
		// Page 0 is the downloading tab, and any other position shows the downloaded tab. Both
		// adapters are refreshed either way, so whichever list comes into view shows current data.
		if (position == 0) {
			activity.showDownloadingTab();
			activity.downloadingAdapter.notifyDataSetChanged();
			activity.downloadedAdapter.notifyDataSetChanged();
		} else {
			activity.showDownloadedTab();
			activity.downloadingAdapter.notifyDataSetChanged();
			activity.downloadedAdapter.notifyDataSetChanged();
		}
	}
}
