/*
 * Sends one HTTP GET on its own thread to report a web-channel download. The request carries the
 * given id, the UTF-8 URL-encoded name, a fixed type parameter and the application's query
 * parameters.
 */
package com.cynorel.navigaion.vo;

import android.content.Context;

import com.cynorel.navigaion.activity.SttmApplication;
import com.cynorel.navigaion.util.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class WebDownloadThread
  extends Thread
{
  final AppItemInfVO owner;
  private final String appId;
  private final String appName;
  private final Context context;
  
  WebDownloadThread(AppItemInfVO owner, String appId, String appName, Context context)
  {
    this.owner = owner;
    this.appId = appId;
    this.appName = appName;
    this.context = context;
  }
  
  public final void run()
  {
    try
    {
      // The id is appended unencoded, and the result of httpGet is discarded.
      HttpUtil.httpGet("http://download.example/appstoreapkdown.action?appid=" + this.appId + "&appname=" + URLEncoder.encode(this.appName, "utf-8") + "&type=12" + SttmApplication.getInstance().getConfig().buildQueryParams(this.context));
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      localUnsupportedEncodingException.printStackTrace();
    }
    super.run();
  }
}
