/*
 * Handles a long press on a grid backed by the given list. An item with an empty body, or a
 * disabled item, returns false. Any other item is logged and opens the edit_delete menu through
 * PopupMenuHelper with page "1", which stands for the first grid.
 */
package com.cynorel.navigaion.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.model2.ServerInfo;
import com.cynorel.navigaion.util.LogUtil;
import com.cynorel.navigaion.view.PopupMenuHelper;

import java.util.List;

final class NavItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final SttmFristActivity activity;
	private final List<ServerInfo> items;

	NavItemLongClickListener(SttmFristActivity homeActivity,List<ServerInfo> itemList) {
		activity = homeActivity;
		items = itemList;
	}
	@Override
	public final boolean onItemLongClick(AdapterView<?> adapter, View vi, int position, long id) {
		// The position indexes the constructor's list, so it must follow the adapter's order.
		if (items.get(position).getBody().equals("")) {
			// 初始状态
			return false;
		} else {
			// A disabled item with a URL also gets no menu, so it cannot be edited or removed this
			// way.
			if(items.get(position).isEnabled()){
				LogUtil.info("INFO", "删除或者编辑");
				LayoutInflater inflater = (LayoutInflater) activity.appContext.getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				View view = inflater.inflate(R.layout.edit_delete, null);

				PopupMenuHelper.showPopup(activity, adapter,view, position, "1");

			}else{
				return false;
			}
		}
		// The menu consumes the long press, so the plain click does not also fire.
		return true;
	}
}
