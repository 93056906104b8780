/*
 * Decides off the UI thread whether typed text is a web address. Text that matches the domain
 * pattern is opened directly; anything else falls back to a keyword search through message 25,
 * which reads the search box again.
 */
package com.cynorel.navigaion.activity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class UrlOpenThread extends Thread {
	final SttmFristActivity activity;
	private final String url;

	UrlOpenThread(SttmFristActivity activity, String url) {
		super();
		this.activity = activity;
		this.url = url;
	}

	public final void run() {
		super.run();
		// searchRunning is true only while the check runs.
		activity.searchRunning = true;
		String urlStr = url;
		if (!urlStr.startsWith("http://") && !urlStr.startsWith("https://") 
				&& !urlStr.startsWith("wap://") && !urlStr.startsWith("ftp://")) {
			urlStr = "http://" + urlStr;
		}
		Pattern pattern = Pattern
				.compile("^((http|ftp|wap|https|www)(://))?(\\w+(-\\w+)*)*+(\\.?((\\w)*+)?)(\\?)?(\\w+(-\\w+)*)*+(\\.?((\\w)*+)?)(\\?)?(\\w+(-\\w+)*)*+(\\.?((\\w)*+)?)(\\?)?(((\\w*%)*(\\w*\\+)*(\\w*&)*(\\w*-)*)*+(\\w*)*+)(\\.(com|cn|asp|net|org|info|us|ca|biz|com\\.cn|net\\.cn|gov\\.cn|org\\.cn|so|fr|cc|tv|tw|com\\.tw|tel|com\\.so|co|in|eu|sg|com\\.sg|de|jp|com\\.hk|asia|me|mobi))(/?).*$",
						Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(urlStr);
		if (matcher.find()) {
			activity.searchRunning = false;
			activity.openUrlInWeb(urlStr,"true");

		} else {
			activity. searchRunning = false;
			activity.uiHandler
					.sendEmptyMessage(25);
		}
	}
}
