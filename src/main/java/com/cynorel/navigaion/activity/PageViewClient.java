/*
 * WebViewClient that mirrors page loading into the activity's UI. On start it shows the progress
 * bar, and on finish it hides it again and puts the page title in the search box. A load error
 * swaps the web container for the settings layout. On page start it also parses an id and name
 * from URLs carrying "jzkey=jz" and pushes "id;name" onto itemList, which ApkDownloadThread later
 * pops. Mail, map and phone links go to other apps, and every other link stays in the WebView and
 * becomes currentUrl.
 */
package com.cynorel.navigaion.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 进入页面处理
 */
final class PageViewClient extends WebViewClient {
		    final SttmWebSiteWebActivity activity;

		    private PageViewClient(SttmWebSiteWebActivity activity){
		    	this.activity = activity;
		    }

		    /**
		     * The byte argument is ignored; it only gives outside callers a constructor that
		     * forwards to the private one.
		     */
		    PageViewClient(SttmWebSiteWebActivity activity, byte marker){
		    	this(activity);
		    }

  public final void doUpdateVisitedHistory(WebView paramWebView,
      String paramString, boolean paramBoolean)
  {
    super.doUpdateVisitedHistory(paramWebView, paramString, paramBoolean);
  }

  public final void onFormResubmission(WebView paramWebView,
      Message paramMessage1, Message paramMessage2)
  {
    // Sends the resend message, so a form is posted again without asking the user.
    paramMessage2.sendToTarget();
  }

  public final void onLoadResource(WebView paramWebView, String paramString)
  {
    // currentUrl is only refreshed when it is already non-null, so a null currentUrl stays null
    // while resources load.
    if ((paramWebView.getUrl()!=null)&&(activity.currentUrl!=null)){
       activity.currentUrl = paramWebView.getUrl();
    }
    super.onLoadResource(paramWebView, paramString);
  }

  public final void onPageFinished(WebView web, String paramString)
  {
    super.onPageFinished(web, paramString);
    activity.webProgressBar.setProgress(0);
    activity.webProgressBar.setVisibility(View.GONE);
	activity.webProgressLayout.setVisibility(View.GONE);
	activity.setLoading(false);
    // Called on both start and finish so the forward button follows the history state.
    SttmWebSiteWebActivity.refreshForwardButton(activity);
    if(activity.currentWebView.getTitle()!=null){
    	// A page titled "wap" (in any case) shows the last search text instead of its title.
    	if(!activity.currentWebView.getTitle().equalsIgnoreCase("wap")){
    	   activity.searchInput.setText(activity.currentWebView.getTitle());
    	}else{
    	   activity.searchInput.setText(SttmFristActivity.lastSearchText);
    	}
        // Message 0 is sent 500 ms after finish, and only when the page has a title.
        activity.webHandler.sendEmptyMessageDelayed(0, 500);
    }
  }

  public final void onPageStarted(WebView paramWebView, String paramString,
      Bitmap paramBitmap)
  {
    super.onPageStarted(paramWebView, paramString, paramBitmap);
    activity.webProgressLayout.setVisibility(View.VISIBLE);
    activity.webProgressBar.setVisibility(View.VISIBLE);
    activity.webProgressBar.setProgress(0);
    activity.setLoading(true);
    // Set true on each page start; shouldOverrideUrlLoading sets it back to false for in-page
    // links.
    SttmWebSiteWebActivity.isHomeState = true;
    SttmWebSiteWebActivity.refreshForwardButton(activity);
    if (paramString.contains("jzkey=jz")){
    	  // The id is the last one before the name, which runs to the end of the URL.
    	  int nameindex = paramString.lastIndexOf("&name=");
    	  int index = paramString.lastIndexOf("id=", nameindex);
    	  if ((index>0)&&(nameindex>0)){
    		 // For ".../list?id=7&name=Box" this pushes "7;Box" onto itemList.
    		 String idpar = paramString.substring(index, nameindex).replace("id=", "");
    		 String namepar = paramString.substring(nameindex, paramString.length()).replace("&name=", "");
    		 activity.itemList.add(idpar+";"+namepar);
    	  }
      }
  }

  public final void onReceivedError(WebView paramWebView, int paramInt,
      String paramString1, String paramString2)
  {
    activity.webContainer.setVisibility(View.GONE);
    activity.webSetLayout.setVisibility(View.VISIBLE);
    super.onReceivedError(paramWebView, paramInt, paramString1, paramString2);
  }

  public final void onReceivedSslError(WebView paramWebView,
      SslErrorHandler paramSslErrorHandler, SslError paramSslError)
  {
    // Cancelling means a page with a certificate error is never shown.
    paramSslErrorHandler.cancel();
  }

  public final boolean shouldOverrideUrlLoading(WebView web, String paramString)
  {
    boolean bool1 = false;
    // The scheme test is case-insensitive and ignores surrounding spaces, but the intent gets the
    // original string.
    String str = paramString.toLowerCase().trim();
    if ((str.startsWith("mailto:")) || (str.startsWith("geo:"))
        || (str.startsWith("tel:"))){
      // The WebView cannot load these schemes, so the link is taken even when no app opens it.
      bool1 = true;
      try{
        Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse(paramString));
        activity.startActivity(localIntent);
      }catch(Exception localException){
        localException.printStackTrace();
      }
    }
    else{
     SttmWebSiteWebActivity.isHomeState = false;
     activity.currentUrl = paramString; 
    }
    // false lets the WebView load the link itself; true means the link was handled here.
    return bool1;
  }
}
