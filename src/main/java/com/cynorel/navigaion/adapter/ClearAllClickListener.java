/*
 * Handles the clear-all action for the downloaded list. For each downloaded AppInfo it finds the
 * matching market item, first by package and version and then by package alone. It resets that
 * item to state "nomal" with zero progress and sizes, and notifies the item's listeners. It then
 * empties the shared DownloadedItemAdapter.items list, refreshes the adapter, and deletes every
 * file ending in ".apk" directly inside the two download directories.
 */
package com.cynorel.navigaion.adapter;

import android.view.View;

import com.cynorel.navigaion.downutil.AppInfo;
import com.cynorel.navigaion.downutil.DownloadConfig;
import com.cynorel.navigaion.downutil.MarketSources;
import com.cynorel.navigaion.vo.AppItemInfVO;

import java.io.File;
import java.util.Iterator;

final class ClearAllClickListener implements View.OnClickListener {
	final DownloadedItemAdapter adapter;

	ClearAllClickListener(DownloadedItemAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		Iterator iterator = DownloadedItemAdapter.items.iterator();
		while (iterator.hasNext()){
			AppInfo appInfo = (AppInfo) iterator.next();
			AppItemInfVO itemVO = MarketSources.getInstance(this.adapter.context).
					findByPackageAndVersion(appInfo.packageName, appInfo.versionCode);
			if (itemVO == null)
				itemVO = MarketSources.getInstance(this.adapter.context).
						findByPackage(appInfo.packageName);
			// Entries with no market item are skipped here, but the clear below still removes them
			// from the list.
			if (itemVO == null)
				continue;
			itemVO.status.state = "nomal";
			itemVO.status.downloading = false;
			itemVO.status.progress = 0;
			itemVO.status.downloadedSize = 0L;
			itemVO.status.totalSize = 0L;
			itemVO.notifyListeners("nomal");
		}
		DownloadedItemAdapter.items.clear();
		this.adapter.notifyDataSetChanged();
		
		// 删除两个下载目录中的全部 apk 文件
		File[] files = new File(DownloadConfig.appFilesDir).listFiles();
		// listFiles returns null when the directory is missing or cannot be listed, and that
		// directory is then skipped; subdirectories are not searched.
		if (files != null){
			int i = files.length;
			for (int j = 0; j < i; j++) {
				File file = files[j];
				if (file.getName().endsWith(".apk"))
					file.delete();
			}
		}
		
		files = new File(DownloadConfig.azMarketDir).listFiles();
		if (files != null){
			int i = files.length;
			for (int j = 0; j < i; j++) {
				File file = files[j];
				if (file.getName().endsWith(".apk"))
					file.delete();
			}
		}
	}
}
