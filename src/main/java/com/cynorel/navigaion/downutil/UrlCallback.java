package com.cynorel.navigaion.downutil;

/**
 * onStateChanged receives the URL before the request runs; onResult receives the finished
 * DownloadResult.
 */
public interface UrlCallback {

	/**
	 * Call Before the commence of Requests
	 * @param requestHandle
	 */
	
	public void onStateChanged (Object requestHandle);
	
	
	/**
	 * callBack when the Requests finish
	 * @param result
	 */
	
	public void onResult (DownloadResult result);

}
