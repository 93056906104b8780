/*
 * Feeds WebView load progress (0 to 100) into the activity's progress bar and makes the bar
 * visible on every update. PageViewClient resets it to 0 and hides it when the page finishes.
 */
package com.cynorel.navigaion.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页加载进度条
 */
final class ProgressChromeClient extends WebChromeClient {
		    final SttmWebSiteWebActivity activity;

		    ProgressChromeClient(SttmWebSiteWebActivity activity){
		    	this.activity = activity;
		    }

  public final void onProgressChanged(WebView paramWebView, int paramInt)
  {
    super.onProgressChanged(paramWebView, paramInt);
    this.activity.webProgressBar.setVisibility(View.VISIBLE);
    this.activity.webProgressBar.setProgress(paramInt);
  }
}
