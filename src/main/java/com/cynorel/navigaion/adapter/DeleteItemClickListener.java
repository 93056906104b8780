/*
 * Removes one downloaded entry, chosen by the position captured when its row was bound. It drops
 * the entry's file name from AppDataHelper.extraData and resets the matching market item's
 * download status, recomputing its state. It then deletes the APK from the directory the entry
 * lives in and queues the AppInfo in retryApps. Finally it removes the entry from the shared list,
 * refreshes the adapter, and only then notifies the item's listeners.
 */
package com.cynorel.navigaion.adapter;

import android.util.Log;
import android.view.View;

import com.cynorel.navigaion.activity.AppDataHelper;
import com.cynorel.navigaion.downutil.AppInfo;
import com.cynorel.navigaion.downutil.DownloadConfig;
import com.cynorel.navigaion.downutil.MarketSources;
import com.cynorel.navigaion.vo.AppItemInfVO;

import java.io.File;
import java.util.List;

final class DeleteItemClickListener implements View.OnClickListener {
	private final int position;
	final DownloadedItemAdapter adapter;

	DeleteItemClickListener(DownloadedItemAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		
		if (AppDataHelper.extraData != null){
			AppDataHelper.extraData.remove(((AppInfo) DownloadedItemAdapter.items
					.get(position)).fileName);
		}

		Log.e("filepath", DownloadConfig.azMarketDir
				+ ((AppInfo) DownloadedItemAdapter.items.get(position)).fileName);
		
		AppInfo appInfo = ((AppInfo) DownloadedItemAdapter.items.get(position));
		
		AppItemInfVO itemVO = MarketSources.getInstance(
				this.adapter.activity).findByPackageAndVersion(appInfo.packageName,
				appInfo.versionCode);
		if (itemVO == null) {
			itemVO = MarketSources.getInstance(this.adapter.activity)
					.findByPackage(appInfo.packageName);
		}
		
		if(itemVO != null){
			// State is chosen in order: empty by default, "install" if the package appears in
			// installedApps, and "update" whenever itemVO.installed is true, which overrides both
			// earlier values.
			itemVO.status.state = "";
			List arrayList = MarketSources.getInstance(this.adapter.activity).installedApps;
			
			for(int i = 0;i < arrayList.size(); i++){
				AppInfo installedApp = (AppInfo)arrayList.get(i);
				if(installedApp.packageName.equals(itemVO.getPackageName())){
					itemVO.status.state = "install";
					break;
				}
			}
			
			if(itemVO.installed)
				itemVO.status.state = "update";
			
			itemVO.status.downloading = false;
			itemVO.status.progress = 0;
			itemVO.status.downloadedSize = 0L;
			itemVO.status.totalSize = 0L;
		}
		File file;
		if (((AppInfo) DownloadedItemAdapter.items.get(position)).isInAppFilesDir()) {
			file = new File(DownloadConfig.appFilesDir
					+ ((AppInfo) DownloadedItemAdapter.items.get(position)).fileName);
		} else {
			file = new File(DownloadConfig.azMarketDir
					+ ((AppInfo) DownloadedItemAdapter.items.get(position)).fileName);
		}
		if (file.exists()) {
			file.delete();
			file.deleteOnExit();
		}
		MarketSources.getInstance(this.adapter.activity)
				.retryApps.add((AppInfo) DownloadedItemAdapter.items.get(position));
		// Every read of items by position happens before this removal. The rebind triggered by
		// notifyDataSetChanged gives each new listener its row's current position.
		DownloadedItemAdapter.items.remove(position);
		this.adapter.notifyDataSetChanged();
		
		// Runs after the list change, so a listener such as DownloadedItemAdapter, which redraws
		// on "install", sees the shortened list.
		if(itemVO != null){
			itemVO.notifyListeners(itemVO.status.state);
		}
	}
}
