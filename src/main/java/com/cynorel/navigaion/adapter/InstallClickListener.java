/*
 * Starts installation of one downloaded APK. On click it joins the entry's directory, chosen by
 * isInAppFilesDir, with its file name, and passes the path and the adapter's application context
 * to ApkInstaller.installApk.
 */
package com.cynorel.navigaion.adapter;

import android.util.Log;
import android.view.View;

import com.cynorel.navigaion.downutil.ApkInstaller;
import com.cynorel.navigaion.downutil.AppInfo;
import com.cynorel.navigaion.downutil.DownloadConfig;

final class InstallClickListener implements View.OnClickListener {

	/**
	 * Captured when the row was bound; DownloadedItemAdapter makes a fresh listener each time the
	 * row is rebound.
	 */
	private final int position;
	final DownloadedItemAdapter adapter;

	InstallClickListener(DownloadedItemAdapter downloadItemAdapter, int position) {
		adapter = downloadItemAdapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		String filePath;
		Log.e("packagename", DownloadConfig.azMarketDir + 
				((AppInfo) DownloadedItemAdapter.items.get(position)).fileName);
		// 安装包所在目录取决于该项的下载位置
		if (((AppInfo) DownloadedItemAdapter.items.get(position)).isInAppFilesDir())
			filePath = DownloadConfig.appFilesDir + 
				((AppInfo) DownloadedItemAdapter.items.get(position)).fileName;
		else
			filePath = DownloadConfig.azMarketDir + 
					((AppInfo) DownloadedItemAdapter.items.get(position)).fileName;
		ApkInstaller.installApk(adapter.context, filePath);
	}
}
