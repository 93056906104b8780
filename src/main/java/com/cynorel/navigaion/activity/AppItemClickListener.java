/*
 * Forwards taps on the store's category list to the activity, which opens the type list for the
 * tapped category by its id and name.
 */
package com.cynorel.navigaion.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cynorel.navigaion.vo.AppCategory;

final class AppItemClickListener implements AdapterView.OnItemClickListener {

	final SttmWebSiteStoreAppActivity activity;

	AppItemClickListener (final SttmWebSiteStoreAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView arg0, final View arg1,
			final int arg2, final long arg3) {
		// Positions at or past the adapter's count are ignored, so getItemAt is only called with
		// an index the adapter holds.
		if (arg2 < activity.typeAdapter.getCount()) {
			AppCategory item = activity.typeAdapter.getItemAt(arg2);
			activity.openTypeList(item.getId(), item.getName());
		}
	}

}
