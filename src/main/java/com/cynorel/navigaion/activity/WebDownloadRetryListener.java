/*
 * Download button of the already-exists popup, which restarts the download. It drops the old entry
 * keyed by downloadName's hash from AppDataHelper.extraData, then removes the first downloaded app
 * whose package name equals the key given at construction and deletes its file. Finally it builds
 * and registers a new AppItemInfVO, starts it and opens the download manager, as
 * WebDownloadClickListener does.
 */
package com.cynorel.navigaion.activity;

import android.content.Intent;
import android.view.View;

import com.cynorel.navigaion.downutil.AppInfo;
import com.cynorel.navigaion.downutil.DownloadConfig;
import com.cynorel.navigaion.downutil.MarketSources;
import com.cynorel.navigaion.vo.AppItemInfVO;

import java.io.File;

/**
 * 下载弹窗按钮事件监听器
 *
 */
final class WebDownloadRetryListener implements View.OnClickListener {

	final WebActivityHandler handler;
	/**
	 * The package name read from the existing archive by WebActivityHandler, compared with each
	 * downloaded app's packageName.
	 */
	private final String downloadKey;

	WebDownloadRetryListener(final WebActivityHandler handler, final String downloadKey) {
		this.downloadKey = downloadKey;
		this.handler = handler;
	}

	public void onClick(View v) {
		if (handler.activity.downloadName == null) {
			return;
		}
		if (AppDataHelper.extraData != null) {
			AppDataHelper.extraData.remove(handler.activity.downloadName
					.hashCode() + ".apk");
		}

		if (MarketSources.getInstance(handler.activity.appContext).downloadedApps != null) {
			for (AppInfo downloadedApp : (java.util.List<AppInfo>) MarketSources.getInstance(handler.activity.appContext).downloadedApps) {
				if (downloadedApp.packageName.equals(downloadKey)) {
					// The loop breaks right after removing, so iteration never continues over the
					// changed list.
					MarketSources.getInstance(handler.activity.appContext).downloadedApps
							.remove(downloadedApp);
					// The path is azMarketDir joined directly to fileName, with no separator added
					// here.
					File localFile = new File(DownloadConfig
							.azMarketDir
							+ downloadedApp.fileName);
					if (localFile.exists()) {
						localFile.delete();
					}
					break;
				}
			}
		}

		AppItemInfVO startApp = new AppItemInfVO();
		// Same fields as a first download: the hash-based key without ".apk" is also the detail id
		// and source url.
		String key = handler.activity.downloadName.hashCode() + "";
		startApp.setKey(key);
		startApp.setAppName(handler.activity.downloadFileName);
		startApp.setDescription("");
		startApp.setIconPath("0");
		startApp.setAppType("0");
		startApp.setAppId(handler.activity.downloadName);
		startApp.setDetailId(key);
		startApp.setChannel("web");
		startApp.setSize(handler.activity.contentLength + "");
		startApp.setVersion("");
		startApp.setPackageName("com." + handler.activity.downloadFileName);
		startApp.setSourceUrl(key);
		startApp.setRemark("");

		AppDataHelper.extraData.put(key + ".apk", startApp);
		MarketSources.getInstance(handler.activity).appsByName
				.put(key, startApp);

		startApp.download(handler.activity);
		if (handler.activity.downPopup.isShowing()) {
			handler.activity.downPopup.dismiss();
		}
		Intent downManagerIntent = new Intent(handler.activity,
				SttmDownManagerActivity.class);
		handler.activity.startActivity(downManagerIntent);
		// Disabled after the restart, so further clicks on the button are not delivered.
		handler.activity.downSureButton.setEnabled(false);
	}

}
