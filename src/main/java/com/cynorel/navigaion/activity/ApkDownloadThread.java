/*
 * Runs on a background thread for each download the web page starts. It stores the URL, a trimmed
 * file name and a megabyte size label on the activity, then checks whether the file already sits
 * in the download directory and tells the activity's handler which case applies. For a new
 * download it also records an id and a name for the URL in AppDataHelper's static maps. These come
 * either from the URL itself or from the newest "id;name" entry that PageViewClient pushed onto
 * the activity's itemList. All shared state is reached through the listener's activity and handler
 * fields.
 */
package com.cynorel.navigaion.activity;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

/**
 * 下载线程
 */
final class ApkDownloadThread extends Thread
{
	    private final String url;
       
	    final DownloadStartListener downloadStartListener;

	    ApkDownloadThread(DownloadStartListener downloadStartListener,String url){
	    	this.downloadStartListener = downloadStartListener;
	    	this.url = url;
	    }

  public final void run()
  {
    super.run();
    try
    {
       if (this.url != null)
       {
        downloadStartListener.activity.downloadName = this.url;
        // The name is everything after the last slash, so ".../game.apk?jzkey=jz" gives
        // "game.apk?jzkey=jz".
        downloadStartListener.activity.downloadFileName = this.url.substring(url.lastIndexOf("/") + 1);
        if (downloadStartListener.activity.downloadFileName.contains("jzkey=jz")){
          int lastindex = downloadStartListener.activity.downloadFileName.lastIndexOf("jzkey");
          if (lastindex > 0){
        	// Cuts one character before "jzkey" to drop the separator too: in "game.apk?jzkey=jz"
        	// lastindex is 9, leaving "game.apk". The check above needs the exact text "jzkey=jz",
        	// and a name that starts with "jzkey" is left whole.
        	downloadStartListener.activity.downloadFileName = downloadStartListener.activity.downloadFileName.substring(0, (lastindex - 1));
          }
        }
        URL downloadUrl = new URL(this.url);
        HttpURLConnection httpurlconnection = (HttpURLConnection)downloadUrl.openConnection();
        // This value is a byte count taken from the response headers.
        downloadStartListener.activity.contentLength = httpurlconnection.getContentLength();
        // Bytes divided by 1048576 (bytes per MiB), with two decimals: 5242880 becomes "5.00M".
        downloadStartListener.activity.downloadSize = (new StringBuilder(String.valueOf(new DecimalFormat("0.00").format((double)downloadStartListener.activity.contentLength / 1048576D)))).append("M").toString();
        // The local file is named after the full URL's hashCode, so the same URL always maps to
        // the same ".apk" path in downloadDir, whatever its readable name.
        File file = new File((new StringBuilder(String.valueOf(downloadStartListener.activity.downloadDir))).append("/").append(downloadStartListener.activity.downloadName.hashCode()).append(".apk").toString());
        // An existing file sets skipLoad and sends message 4. Otherwise message 1 is sent, and
        // only then is the id and name bookkeeping done.
        if(file.exists()){
        	downloadStartListener.activity.skipLoad = true;
        	downloadStartListener.handler.sendEmptyMessage(4);
        }else{
          downloadStartListener.handler.sendEmptyMessage(1);
          if(url.contains("jzkey")){
        	  // The id is the last one before the name, which runs to the end of the URL.
        	  int nameindex = url.lastIndexOf("&name=");
        	  // Searching backward from "&name=" picks the "id=" closest before it. For
        	  // ".../x?id=12&name=Foo" the id is "12" and the name is "Foo". Both indexes must be
        	  // positive, or nothing is stored.
        	  int index = url.lastIndexOf("id=", nameindex);
        	  if ((index>0)&&(nameindex>0)){
        		  String idpar = url.substring(index, nameindex).replace("id=", "");
        		  AppDataHelper.urlToId.put(url, idpar.trim());
        		  String namepar = url.substring(nameindex, url.length()).replace("&name=", "");
        		  AppDataHelper.urlToName.put(url,namepar.trim());
        	  }
          }else{
             // itemList works as a stack shared with PageViewClient. Its last entry is consumed
             // here even when it is empty or lacks a ";"-separated id and name.
             if(downloadStartListener.activity.itemList.size()>0){
            	 String duobao = (String) downloadStartListener.activity.itemList.get(downloadStartListener.activity.itemList.size()-1);
            	 if((duobao!=null)&&(!duobao.equals(""))){
            		 String[] parts = duobao.split(";");
            		 if(parts.length>=2){
            		     AppDataHelper.urlToId.put(url, parts[0]);
            		     AppDataHelper.urlToName.put(url,parts[1]);
            		 }
            	 }
            	 downloadStartListener.activity.itemList.remove(downloadStartListener.activity.itemList.size()-1);
             }
          }
        }}
      }catch(IOException ee){
      // If opening the connection fails, no message reaches the handler, though the URL and name
      // fields were already set.
      ee.printStackTrace();
    }
  }
}
