/*
 * Fetches one URL on the shared task thread, parses the response into items by mode and reports to
 * a UrlCallback. Before starting it passes the URL to onStateChanged. In the background it chooses
 * a form POST, a text POST or a GET, and saves the raw response once per mode. For item lists it
 * waits for four owner threads, then merges each item with its cached copy in the owner's map and
 * updates its state. The finished DownloadResult goes to onResult on the handler thread.
 */
package com.cynorel.navigaion.downutil;

import android.text.TextUtils;

import com.cynorel.navigaion.util.LogUtil;
import com.cynorel.navigaion.vo.AppItemInfVO;
import com.cynorel.navigaion.vo.AppPackageVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class UrlRequestTask extends FifoAsyncTask {
	/**
	 * Selects the parser and data file. It is also the key recorded in the owner's
	 * pendingRunnables.
	 */
	int mode;
	String url = null;
	UrlCallback callback;
	/**
	 * Set by the caller before execute. A non-empty params map takes precedence over postData.
	 */
	Map params;
	String postData;
	final MarketSources owner;

/**
 * @param owner	
 * @param url	
 * @param callback	
 * @param mode	
 */
public UrlRequestTask(MarketSources owner,  String url, UrlCallback callback, int mode)
{
    this.owner = owner;
    this.callback = callback;
    this.url = url;
    this.mode = mode;
}

@Override
protected final void onPreExecute()
{
	LogUtil.log("onPreExecute", "onPreExecute");
	if (callback != null)
	{
		callback.onStateChanged (url);
		LogUtil.log("HttpRequestAsyncTask", "url---->" + url);
	}
}
@Override
protected final Object doInBackground (Object ...args)
{
	// Casts the varargs array itself, so the caller must pass a String[] to execute. Separate
	// string arguments arrive in an Object[] and make this cast throw.
	String [] arg =(String[])args;
	DownloadResult result = requestData(arg);
	return result;
}
@Override
protected final void onPostExecute (Object result)
{
    DownloadResult downloadResult = (DownloadResult) result;
    if (callback != null) {
        callback.onResult (downloadResult);
    }
}
@Override
protected final void onProgressUpdate (Object... values)
{
	// The values are the Integer[] posted by requestData, so this cast holds.
	Integer[] result = (Integer[]) values;
	if (callback != null && result != null && result.length > 0)
	{
		result[0].intValue();
	}
}
/**
 * <p>Get Remote Data</p>
 * @return 
 */
private DownloadResult requestData (String... urls) 
{
	LogUtil.log("doInBackground", "doInBackground");
	DownloadResult result = null;
    // A URL argument replaces the one given to the constructor and is kept in the field.
    if (urls != null && urls.length>0) 
    {
    	url = urls[0];
    }
	String requestUrl = url;
	publishProgress (new Integer[] {-1});
	String Html = null;
	// A non-empty params map sends a form POST. Otherwise a non-empty postData sends a text POST,
	// and if neither is set a GET is used.
	if (params != null && params.size()>0)
	{
		Html = HttpClientUtil.httpPostForm (owner.context, requestUrl, params);
	}
	else if (postData != null && !"".equals(postData)) 
	{
		Html =  HttpClientUtil.httpPostText (owner.context, requestUrl, postData);
	}
	else
	{
		Html = HttpClientUtil.httpGet (owner.context, requestUrl);
	}
	if(mode == 1)
	{
		LogUtil.log("date", "date1 = " + new Date().toLocaleString());
	}
	result = new DownloadResult ();
	// A null response yields code -1 and no data, which AppListHolder reports with its
	// empty-result message.
	if(Html==null)
	{
		result.code = -1;
		result.message = requestUrl;
	}
	else
	{
		List items = AppItemParser.parseByType(Html,mode);
		result.data = items;
		// The raw response is written only for the first non-empty result of each mode;
		// pendingRunnables records the modes already written.
		if (!owner.pendingRunnables.contains(mode) 
				&& items != null && items.size()!=0) 
		{
			owner.pendingRunnables.add(mode);
			MarketSources.writeDataFile(owner, Html, mode);
		}
		result.message = requestUrl;
		if(result.data != null 
				&& (result.data instanceof AppPackageVO) )
		{
			AppPackageVO pack = (AppPackageVO) result.data;
			if (!TextUtils.isEmpty(pack.fileUrl)) 
			{
				long fileSize =HttpClientUtil.getUrlContentLength(owner.context, pack.fileUrl);
				// Integer division by 1,000,000. For example, 2,500,000 bytes gives "2MB", and
				// anything under 1,000,000 gives "0MB".
				pack.fileSize =String.valueOf(fileSize/1000000)+"MB";
				LogUtil.log("HttpRequestAsyncTask", "filesize--->"+ pack.fileSize);
			}
		}
		else if(result.data != null 
				&& (result.data instanceof ArrayList) ){
			// The merge below runs only when the first element is an AppItemInfVO with an empty
			// version. Other lists are returned as parsed.
			ArrayList inserltems = (ArrayList)result.data;
		
			//判断回调的（DownloadResult）的数据为[列表]且不为（AppPackageVO）
			if(inserltems.size()>0 
					&& inserltems.get(0) instanceof AppItemInfVO 
					&&TextUtils.isEmpty(((AppItemInfVO) inserltems.get(0)).version)){
				
					// Waits for the owner's four loader threads so the map is complete before
					// merging. This blocks the single task thread, so later tasks wait as well.
					if(owner.updateThread.isAlive()){
						try {
							owner.updateThread.join();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					
					if(owner.downloadedThread.isAlive()){
						try {
							owner.downloadedThread.join();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					if(owner.databaseThread.isAlive()){
						try {
							owner.databaseThread.join();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					if(owner.infoThread.isAlive()){
						try {
							owner.infoThread.join();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				
				// A new key is added to the map. For a known key whose item has nothing
				// downloaded, the cached object takes the new item's values for its empty fields
				// and replaces the new item at the same position, so list and map share one
				// object. A known item with downloaded bytes keeps its fresh object in the list.
				for(int i=0; i < inserltems.size(); i++){
					AppItemInfVO item = (AppItemInfVO)inserltems.get(i);
					if(!owner.appsByName.containsKey(item.getKey())){
						owner.appsByName.put(item.getKey(), item);
					}else{
						//如果本地化App未下载，则将内存中的数据进行更新
						if( item.getDownloadedSize()==0){
							//缓存该item的位置
							int position = inserltems.indexOf(item);
							//取得该item在内存中的标记
							String key = item.getKey() ;
							
							LogUtil.log("mm", "name = " +((AppItemInfVO) owner.appsByName.get(key)).getAppName()+ " rating = " +((AppItemInfVO) owner.appsByName.get(key)).getSortOrder());
							//更新该ITEM数据并插入
							inserltems.remove(position);
							ApkInstaller.copyNonNullFields(owner.appsByName.get(key), item);
							inserltems.add(position, owner.appsByName.get(key));
							item = (AppItemInfVO) owner.appsByName.get(key);
						}
					}
					
					// Each item, cached or fresh, then passes through the owner's three state
					// updates in this order.
					owner.copyStateFrom(item);
					owner.checkDownloaded(item);
					owner.markInstalled(item);
				}
			}
		}
	}
	return result;
}
}
