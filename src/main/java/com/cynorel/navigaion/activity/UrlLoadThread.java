/*
 * Turns text typed in the search box into a URL on a background thread. Input that looks like a
 * web address is opened directly, and anything else becomes a keyword search on SEARCH_URL. Either
 * path sets currentUrl, clears post data and sends message 5 to webHandler. isSearching is true
 * while the thread decides.
 */
package com.cynorel.navigaion.activity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

/**
 * 网址加载线程
 */
final class UrlLoadThread extends Thread {
    final SttmWebSiteWebActivity activity;

	private final String url;

	UrlLoadThread(SttmWebSiteWebActivity activity,String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public final void run() {
		super.run();
		this.activity.isSearching = true;
		String s = url;
		if (!url.startsWith("http://") && !url.startsWith("https://")
				&& !url.startsWith("wap://") && !url.startsWith("ftp://")) {
			s = "http://"
					+ url;
		}
		Pattern pattern = Pattern
				.compile(
						"^((http|ftp|wap|https|www)(://))?(\\w+(-\\w+)*)*+(\\.?((\\w)*+)?)(\\?)?(\\w+(-\\w+)*)*+(\\.?((\\w)*+)?)(\\?)?(\\w+(-\\w+)*)*+(\\.?((\\w)*+)?)(\\?)?(((\\w*%)*(\\w*\\+)*(\\w*&)*(\\w*-)*)*+(\\w*)*+)(\\.(com|cn|asp|net|org|info|us|ca|biz|com\\.cn|net\\.cn|gov\\.cn|org\\.cn|so|fr|cc|tv|tw|com\\.tw|tel|com\\.so|co|in|eu|sg|com\\.sg|de|jp|com\\.hk|asia|me|mobi))(/?).*$",
						Pattern.CASE_INSENSITIVE);
		if (pattern.matcher(s).find()) {//如果输入的是网址，则直接打开
			this.activity.isSearching = false;
			SttmWebSiteWebActivity.clearPostData(this.activity);
			this.activity.currentUrl = s;
			this.activity.webHandler.sendEmptyMessage(5);
		} else {
			String str;
			try {
				str = (new StringBuilder(String
						.valueOf(SttmWebSiteMainActivity.SEARCH_URL))).append("?")
						.toString();
				String s2 = (new StringBuilder("keyword="))
						.append(URLEncoder.encode(url, "utf-8"))
						.append(this.activity.tabManager
								.buildQueryParams(this.activity.getApplicationContext()))
						.toString();
				str = (new StringBuilder(String.valueOf(str))).append(s2)
						.toString();
				this.activity.currentUrl = str;
				SttmWebSiteWebActivity.clearPostData(this.activity);
			} catch (UnsupportedEncodingException unsupportedencodingexception) {
				// UTF-8 is a charset every Java runtime must support, so this branch does not
				// occur in practice. It would leave currentUrl empty.
				this.activity.currentUrl = "";
				SttmWebSiteWebActivity.clearPostData(this.activity);
				unsupportedencodingexception.printStackTrace();
			}
			this.activity.isSearching = false;
			this.activity.webHandler.sendEmptyMessage(5);
		}
	}

}
