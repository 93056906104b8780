/*
 * Routes the toolbar's refresh text and icon to reloadPage, and its settings text and icon to
 * openWirelessSettings, so each pair of views acts as one button. Clicks on any other view id do
 * nothing.
 */
package com.cynorel.navigaion.activity;

import android.view.View;

import com.cynorel.navigaion.R;

/**
 * 刷新与设置按钮监听器
 */
final class WebToolbarClickListener implements View.OnClickListener {
			final SttmWebSiteWebActivity activity;

	        WebToolbarClickListener(SttmWebSiteWebActivity activity){
	        	this.activity = activity;
	        }

 public final void onClick(View paramView)
 {
   switch (paramView.getId())
   {
   case R.id.web_refresh_text:
    this.activity.reloadPage();
    break;
   case R.id.web_refre_img:
    this.activity.reloadPage();
    break;
   case R.id.web_set_text:
	  this.activity.openWirelessSettings();
    break;
   case R.id.web_set_img:
	   this.activity.openWirelessSettings();
    break;
   }
 }
}
