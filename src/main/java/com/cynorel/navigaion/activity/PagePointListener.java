/*
 * Updates the page indicator dots when the home ViewPager changes page.
 */
package com.cynorel.navigaion.activity;

import android.support.v4.view.ViewPager;

import com.cynorel.navigaion.R;

final class PagePointListener implements ViewPager.OnPageChangeListener {
	final SttmFristActivity activity;

	PagePointListener(SttmFristActivity activity) {
		super();
		this.activity = activity;
	}

	public void onPageScrollStateChanged(int arg0) {

	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	public void onPageSelected(int position) {
		// The selected dot gets point2_img and every other dot gets point1_img.
		for (int i = 0; i < activity.indicatorDots.length; i++) {
			activity.indicatorDots[position]
					.setBackgroundResource(R.drawable.point2_img);
			if (position != i) {
				activity.indicatorDots[i]
						.setBackgroundResource(R.drawable.point1_img);
			}
		}// 循环重置背景颜色
		// Returning to the first page moves focus to the history grid, if it exists.
		if (position == 0 && activity.historyGrid != null) {
			activity.historyGrid.requestFocus();
		}
	}
}
