/*
 * Runs a blocking GET and returns the response body as a string. A non-200 status returns an empty
 * string. Any exception returns "error", which the JSON parsers check for.
 */
package com.cynorel.navigaion.util;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 它提供了一些用于访问网络的功能
 *
 */
public final class HttpUtil {	
	
	/**
	 * 发送GET请求，获取字符串
	 * @param url
	 * @return String
	 */
	public static String httpGet(String url) {
		String json = "";
		try {
			HttpGet request = new HttpGet(url);			
			// Each call makes a new client; the 6000 ms timeout applies only to opening the
			// connection.
			HttpClient httpClient = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 6000);
			HttpResponse response = httpClient.execute(request);
			// Other status codes leave the result as an empty string.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				json = EntityUtils.toString(entity);
			}
		} catch (ConnectTimeoutException e) {
			json = "error";
			e.printStackTrace();
			LogUtil.error("JsonUtil", "服务器连接超时！");
		} catch (ClientProtocolException e) {
			json = "error";
			e.printStackTrace();
			LogUtil.error("JsonUtil", "服务器连接错误！");
		} catch (IOException e) {
			json = "error";
			e.printStackTrace();
			LogUtil.error("JsonUtil", "服务器连接错误。");
		} catch (Exception e) {
			json = "error";
			e.printStackTrace();
		}
		return json;
	}	
}
