package com.cynorel.navigaion.vo;

public abstract interface DownloadStateListener
{
  public abstract void onStateChanged(String paramString1, AppItemInfVO paramAppItemInfVO, String paramString2);
}
