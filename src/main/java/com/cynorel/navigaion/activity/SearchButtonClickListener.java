/*
 * Starts the store activity's search when the search button is clicked; clicks on any other view
 * id do nothing.
 */
package com.cynorel.navigaion.activity;

import android.view.View;

import com.cynorel.navigaion.R;

final class SearchButtonClickListener implements View.OnClickListener {
	
	final SttmWebSiteStoreAppActivity activity;

	SearchButtonClickListener(final SttmWebSiteStoreAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		switch(v.getId()) {
		case R.id.search_button:
			activity.startSearch();
			break;
		}
	}
	
}
