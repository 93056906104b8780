/*
 * Removes the download at the position captured when the row was bound. It drops the key+".apk"
 * entry from AppDataHelper.extraData when that map exists, calls removeDownload on the item, then
 * rebinds the list.
 */
package com.cynorel.navigaion.adapter;

import android.view.View;

import com.cynorel.navigaion.activity.AppDataHelper;
import com.cynorel.navigaion.vo.AppItemInfVO;

/**
 * @ClassName: RemoveClickListener
 */
final class RemoveClickListener implements View.OnClickListener{ 
	
	private final int position;
	final ListAdapter adapter ;

	RemoveClickListener(ListAdapter mAdapter,int position) {
		this.adapter= mAdapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
    	
        if(AppDataHelper.extraData!=null){
            AppDataHelper.extraData.remove(((AppItemInfVO) adapter.items.get(position)).getKey()+".apk");
        }
        ((AppItemInfVO) adapter.items.get(position)).removeDownload(adapter.context);
        adapter.notifyDataSetChanged();
	}
}
