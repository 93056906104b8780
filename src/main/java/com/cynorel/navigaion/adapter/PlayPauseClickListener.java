/*
 * Starts or pauses a download when a row's layout is clicked. The key comes from the view tag set
 * in ListAdapter as "layout"+key; cutting the first six characters turns "layout42" into "42". An
 * item in state "start" is paused, and an item in any other state is started.
 */
package com.cynorel.navigaion.adapter;

import android.view.View;
import android.widget.ImageView;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.vo.AppItemInfVO;

/**
 * @ClassName: PlayPauseClickListener
 */
final class PlayPauseClickListener implements View.OnClickListener{ 
	
	final ListAdapter adapter ;

	PlayPauseClickListener(ListAdapter mAdapter) {
		this.adapter= mAdapter;
	}

	
	public final void onClick(View v) {
		final String s = (String) v.getTag();
		// 去掉 "layout" 前缀得到下载项的 key
		String id = s.substring(6, s.length());
		if (id!=null) {
			AppItemInfVO item = adapter.findItem(id);
			ImageView isStartIv = (ImageView) v.findViewById(R.id.ivstart);
			if(item.status.state.equals("start")){//正在下载
				isStartIv.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.down_manager_item_pause));
				item.pauseDownload(adapter.context);
			}else{
				//暂停以后开始下载
				isStartIv.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.down_manager_item_downstate));
				item.download(adapter.context);
			}
		}	
	}
}
