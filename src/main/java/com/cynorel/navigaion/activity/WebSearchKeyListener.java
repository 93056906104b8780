/*
 * Treats the Enter key in the search box as a search. It hides the soft keyboard, calls
 * startSearch, and returns true so the key is consumed.
 */
package com.cynorel.navigaion.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 搜索框回车键监听器
 */
final class WebSearchKeyListener implements View.OnKeyListener {
			final SttmWebSiteWebActivity activity;
	
	        WebSearchKeyListener(SttmWebSiteWebActivity activity){
	        	this.activity = activity;
	        }

       public final boolean onKey(View paramView, int paramint, KeyEvent paramKeyEvent){
        
		boolean k=false;
		if (paramint == KeyEvent.KEYCODE_ENTER) { // 判断是否为enter 按键
			// 收起软键盘
			InputMethodManager imm = (InputMethodManager) paramView
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			// startSearch only runs while the input method is active. Otherwise Enter is still
			// consumed, but nothing is searched.
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(paramView.getApplicationWindowToken(), 0);
				this.activity.startSearch();// 开始搜索
			}
			k = true;
		}
		return k;
     }
}
