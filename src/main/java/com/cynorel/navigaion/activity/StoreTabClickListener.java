/*
 * Maps clicks on the three store tab headers to ViewPager pages 0, 1 and 2; clicks on any other
 * view are ignored.
 */
package com.cynorel.navigaion.activity;

import android.view.View;

import com.cynorel.navigaion.R;

final class StoreTabClickListener implements View.OnClickListener {

	final SttmWebSiteStoreAppActivity activity;

	StoreTabClickListener(final SttmWebSiteStoreAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		switch(v.getId()) {
		case R.id.zhuangji:
			activity.pager.setCurrentItem(0);
			break;
		case R.id.jingpin:
			activity.pager.setCurrentItem(1);
			break;
		case R.id.zhuixin:
			activity.pager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}
}
