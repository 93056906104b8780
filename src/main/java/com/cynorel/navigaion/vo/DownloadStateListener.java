/*
 * Callback that receives an item's key, the item and its new state.
 */
package com.cynorel.navigaion.vo;

public abstract interface DownloadStateListener
{
  public abstract void onStateChanged(String key, AppItemInfVO item, String state);
}
