/*
 * Handles a long press on the second page's grid. Placeholder items with an empty body, and
 * disabled items, return false, so the press is not consumed. Any other item shows the edit_delete
 * menu through PopupMenuHelper with page "2" and returns true.
 */
package com.cynorel.navigaion.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.view.PopupMenuHelper;

final class ListItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final SttmFristActivity activity;

	ListItemLongClickListener(SttmFristActivity homeActivity) {
		activity = homeActivity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> ad, View vi, int pos, long arg3) {
		if (SttmFristActivity.secondPageItems.get(pos).getBody().equals("")) {
			// 初始状态
			return false;
		} else {
			if(SttmFristActivity.secondPageItems.get(pos).isEnabled()){
				LayoutInflater inflater = (LayoutInflater) activity.appContext.getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				// The menu layout is inflated without a parent, and showPopup places it.
				View view = inflater.inflate(R.layout.edit_delete, null);

				PopupMenuHelper.showPopup(activity, ad,view, pos, "2");
			}else{
				return false;
			}


		}
		return true;
	}
}
