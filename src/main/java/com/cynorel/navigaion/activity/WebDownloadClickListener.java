/*
 * Download button of the new-download popup. If the key for downloadName is already in
 * AppDataHelper.extraData, it only opens the download manager. Otherwise it builds an AppItemInfVO
 * for the web file, registers it in extraData and MarketSources.appsByName, starts the download
 * and opens the manager.
 */
package com.cynorel.navigaion.activity;

import android.content.Intent;
import android.view.View;

import com.cynorel.navigaion.downutil.MarketSources;
import com.cynorel.navigaion.vo.AppItemInfVO;

/**
 * 下载弹窗点击下载监听器
 *
 */
final class WebDownloadClickListener implements View.OnClickListener {

	final WebActivityHandler handler;

	WebDownloadClickListener(final WebActivityHandler handler) {
		this.handler = handler;
	}

	public void onClick(View v) {
		if (handler.activity.downloadName == null) {
			return;
		}
		// The key is downloadName's hashCode followed by ".apk"; a hash of 12345 gives
		// "12345.apk", and the same name always gives the same key.
		if (AppDataHelper.extraData.containsKey(handler.activity.downloadName
				.hashCode() + ".apk")) {
			Intent downManagerIntent = new Intent(handler.activity,
					SttmDownManagerActivity.class);
			handler.activity.startActivity(downManagerIntent);
		} else {

			AppItemInfVO startApp = new AppItemInfVO();
			// The key without ".apk" serves as item key, detail id and source url, and the package
			// name is "com." plus the file name.
			String key = handler.activity.downloadName.hashCode() + "";
			startApp.setKey(key);
			startApp
					.setAppName(handler.activity.downloadFileName);
			startApp.setDescription("");
			startApp.setIconPath("0");
			startApp.setAppType("0");
			startApp.setAppId(handler.activity.downloadName);
			startApp.setDetailId(key);
			startApp.setChannel("web");
			startApp.setSize(handler.activity.contentLength + "");
			startApp.setVersion("");
			startApp.setPackageName("com."
					+ handler.activity.downloadFileName);
			startApp.setSourceUrl(key);
			startApp.setRemark("");

			AppDataHelper.extraData.put(key + ".apk",
					startApp);
			MarketSources.getInstance(handler.activity).appsByName
					.put(key, startApp);

			startApp.download(handler.activity);
			if (handler.activity.downPopup.isShowing()) {
				handler.activity.downPopup.dismiss();
			}
			Intent downManagerIntent = new Intent(handler.activity,
					SttmDownManagerActivity.class);
			handler.activity.startActivity(downManagerIntent);
			// Disabled after starting, so further clicks on the button are not delivered.
			handler.activity.downSureButton.setEnabled(false);
		}
	}

}
