/*
 * Expands or collapses a row's operate panel, keeping at most one row expanded. If the clicked
 * item is collapsed, every item is collapsed first and then this one gets hidden true, which
 * ListAdapter shows as expanded; otherwise only this one is cleared. After rebinding, a click on
 * the last visible row selects the next position.
 */
package com.cynorel.navigaion.adapter;

import android.view.View;
import android.widget.ImageView;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.vo.AppItemInfVO;

/**
 * @ClassName: ToggleClickListener
 */
final class ToggleClickListener implements View.OnClickListener{ 
	
	private final int position;
	final ListAdapter adapter ;

	ToggleClickListener(ListAdapter mAdapter,int position) {
		this.adapter=mAdapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		ImageView item = (ImageView) adapter.findItemView("item", ((AppItemInfVO) adapter.items.get(position)).getKey());
		if (!((AppItemInfVO) adapter.items.get(position)).isHidden()) {
			for(int i = 0;i<adapter.items.size();i++){
				AppItemInfVO wDownItem = (AppItemInfVO) adapter.items.get(i);
				wDownItem.setHidden(false);
			}
			
			item.setImageResource(R.drawable.down_manager_item_close_iv);
			((AppItemInfVO) adapter.items.get(position)).setHidden(true);
		}
		else{
			item.setImageResource(R.drawable.down_manager_item_open_iv);
			((AppItemInfVO) adapter.items.get(position)).setHidden(false);
			
		}
		adapter.notifyDataSetChanged();
		if (position == adapter.listView.getLastVisiblePosition()) {
			adapter.listView.setSelection(position+1);
		}
	}
}
