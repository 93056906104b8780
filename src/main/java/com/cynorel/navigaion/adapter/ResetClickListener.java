/*
 * Sets the bound item's downloaded size and progress to zero and rebinds the list, so the row
 * redraws with an empty bar and 0 downloaded.
 */
package com.cynorel.navigaion.adapter;

import android.view.View;

import com.cynorel.navigaion.vo.AppItemInfVO;

/**
 * @ClassName: ResetClickListener 
 * @Description: 点击重新下载按钮
 */
final class ResetClickListener implements View.OnClickListener{ 
	
	private final int position;
	final ListAdapter adapter ;

	ResetClickListener(ListAdapter mAdapter,int position) {
		this.adapter= mAdapter;
		this.position = position;
	}

	
	public final void onClick(View v) {
		((AppItemInfVO) adapter.items.get(position)).status.setDownloadedSize(0L);
		((AppItemInfVO) adapter.items.get(position)).status.setProgress(0);
		adapter.notifyDataSetChanged(); 
	
	}


}
