/*
 * Slides the tab cursor of the wallpaper screen when its pager changes page, reading and writing
 * the cursor offsets and current page kept on SttmSkinActivity, so that screen and this listener
 * share one position state.
 */
package com.cynorel.navigaion.activity;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class SkinPageChangeListener implements ViewPager.OnPageChangeListener {

	final  SttmSkinActivity  skinActivity;
	
	public SkinPageChangeListener( SttmSkinActivity activity) {
		super();
		skinActivity = activity;
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Page 0 reached from page 1 slides from 0 to 35 px; page 1 reached from page 0 uses the
		// cursor width, e.g. width 60 gives 35+60+40=135 to 35+60+30=125.
		Animation animation = null;
		switch (position) {
		case 0:
			if (skinActivity.currentPage == 1) {
				skinActivity.cursorOffset = 35;
				animation = new TranslateAnimation(0, skinActivity.cursorOffset, 0, 0);
			}
			break;
		case 1:
			if (skinActivity.currentPage == 0) {
				skinActivity.currentOffset = 35 + skinActivity.cursorWidth + skinActivity.cursorWidth * 2 / 3;
				skinActivity.cursorOffset = 35 + skinActivity.cursorWidth + (skinActivity.cursorWidth / 2);
				animation = new TranslateAnimation(skinActivity.currentOffset,
						skinActivity.cursorOffset, 0, 0);
			}
			break;

		}
		// Stored before animating so the next selection compares against this page.
		skinActivity.currentPage = position;
		// Fill-after keeps the cursor at its end position instead of snapping back.
		animation.setFillAfter(true);
		animation.setDuration(300);
		skinActivity.cursorImage.startAnimation(animation);
	}

}
