/*
 * Sends one HTTP GET on its own thread to report a finished download for finishDownload. The URL
 * joins the prefix, the id, the name key, the UTF-8 URL-encoded app name and the application's
 * query parameters, in that order.
 */
package com.cynorel.navigaion.vo;

import android.content.Context;

import com.cynorel.navigaion.activity.SttmApplication;
import com.cynorel.navigaion.util.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class UrlReportThread
  extends Thread
{
  final AppItemInfVO owner;
  private final String prefix;
  private final String idParam;
  private final String nameKey;
  private final String appName;
  private final Context context;
  
  UrlReportThread(AppItemInfVO owner, String prefix, String idParam, String nameKey, String appName, Context context)
  {
    this.owner = owner;
    this.prefix = prefix;
    this.idParam = idParam;
    this.nameKey = nameKey;
    this.appName = appName;
    this.context = context;
  }
  
  public final void run()
  {
    try
    {
      // Only the app name is encoded; prefix, id and key are used as given. UTF-8 is always
      // supported, so the catch is not expected to run, and the result of httpGet is not used
      // here.
      HttpUtil.httpGet(this.prefix + this.idParam + this.nameKey+URLEncoder.encode(this.appName, "utf-8") + SttmApplication.getInstance().getConfig().buildQueryParams(this.context));
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      localUnsupportedEncodingException.printStackTrace();
    }
    super.run();
  }
}
