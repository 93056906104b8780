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
  
  UrlReportThread(AppItemInfVO paramAppItemInfVO, String paramString1, String paramString2, String paramString3, String paramString4, Context paramContext)
  {
    this.owner = paramAppItemInfVO;
    this.prefix = paramString1;
    this.idParam = paramString2;
    this.nameKey = paramString3;
    this.appName = paramString4;
    this.context = paramContext;
  }
  
  public final void run()
  {
    try
    {
      HttpUtil.httpGet(this.prefix + this.idParam + this.nameKey+URLEncoder.encode(this.appName, "utf-8") + SttmApplication.getInstance().getConfig().buildQueryParams(this.context));
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      localUnsupportedEncodingException.printStackTrace();
    }
    super.run();
  }
}
