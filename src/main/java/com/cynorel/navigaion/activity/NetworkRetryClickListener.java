/*
 * Retry button for the type list. When no network is available it only shows a toast. Otherwise it
 * hides the tapped view and sends message 1 to the activity's loadHandler.
 */
package com.cynorel.navigaion.activity;

import android.view.View;
import android.widget.Toast;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.vo.NetworkUtils;

/**
 * 网络重试监听器
 */
 final class NetworkRetryClickListener implements View.OnClickListener
 {
               
   final TypeListActivity activity;

	NetworkRetryClickListener(TypeListActivity activity){
		this.activity = activity;
	}


   public final void onClick(View paramView)
   {
    if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())){
    	Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.no_webnet), Toast.LENGTH_SHORT).show();
    }else{
    	paramView.setVisibility(View.GONE);
    	activity.loadHandler.sendEmptyMessage(1);
    }
   }
  }
