/*
 * Receives each download the WebView announces and starts an ApkDownloadThread with only its URL.
 * That thread reads the activity and handler kept here, and the user agent, MIME type and length
 * given by the WebView are ignored.
 */
package com.cynorel.navigaion.activity;

import android.os.Handler;
import android.webkit.DownloadListener;

/**
 * 网页下载监听器
 */
final class DownloadStartListener implements DownloadListener {
 Handler handler;
 final SttmWebSiteWebActivity activity;

            public DownloadStartListener(SttmWebSiteWebActivity activity,Handler paramHandler){
            	this.activity = activity;
              this.handler = paramHandler;
            }

  public final void onDownloadStart(String url, String userAgent,
      String contentDisposition, String mimetype,
      long contentLength)
  {
    new ApkDownloadThread(this,url).start();
  }
}
