/*
 * Callback for download progress; DownloadTask treats 100 as complete.
 */
package com.cynorel.navigaion.vo;

public abstract interface ProgressListener
{
  public abstract void onProgress(Integer paramInteger);
}
